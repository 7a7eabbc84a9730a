/*
 * Forwards straight to MainActivity without showing any content of its own.
 */
package com.cq.camera.rzxj.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cq.camera.rzxj.ui.main.MainActivity

/** Launcher: opens the main screen and closes. */
class SplashActivityZs : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes this screen from the back stack, so pressing Back never returns here.
        finish()
    }
}
