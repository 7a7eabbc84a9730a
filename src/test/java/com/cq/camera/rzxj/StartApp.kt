package com.cq.camera.rzxj

import com.cq.camera.rzxj.ui.main.MainActivity
import com.cq.camera.rzxj.ui.splash.SplashActivityZs
import com.rzxj.localserver.LocalServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The README's start: the backend replacement runs, the launcher starts under Robolectric (the host), and
 * the main screen's texts are printed. Not a test (surefire's default includes skip it).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        println("backend replacement at " + LocalServer.start())
        try {
            val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
            val main = Robolectric.buildActivity(MainActivity::class.java, splash.nextStarted()).setup().get()
            println("main screen (" + main.javaClass.simpleName + "): " + shownTexts(main.window.decorView).joinToString(" | "))
        } finally {
            LocalServer.stop()
        }
    }
}
