/*
 * Hosts two tab fragments inside one container and switches between them by show and hide, not
 * replace, so each fragment keeps its state. Tags let the fragments be found again after the
 * activity is recreated.
 */
package com.cq.camera.rzxj.ui.main

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bramerel.app.home.HomeFragment
import com.cq.camera.rzxj.R
import com.lanrevik.oosidjfks.ftyruas.PermissionSettingsFragment

/** Hosts the Home and Settings tabs; a tab shows its fragment and hides the other. */
class MainActivity : AppCompatActivity() {

    private lateinit var tabs: List<Pair<TextView, Fragment>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val fm = supportFragmentManager
        // After recreation, the fragment manager has already restored the tagged fragments, so
        // reusing them avoids duplicates.
        val home = fm.findFragmentByTag("home") ?: HomeFragment()
        val settings = fm.findFragmentByTag("settings") ?: PermissionSettingsFragment()
        // Fragments are added only on first creation, because restored ones are already attached.
        if (savedInstanceState == null) {
            fm.beginTransaction()
                .add(R.id.main_container, home, "home")
                .add(R.id.main_container, settings, "settings")
                .commitNow()
        }
        tabs = listOf(findViewById<TextView>(R.id.main_tab_home) to home,
            findViewById<TextView>(R.id.main_tab_settings) to settings)
        tabs.forEach { (tab, fragment) -> tab.setOnClickListener { select(fragment) } }
        // On a fresh start, settings has just been added and is visible, so home is chosen
        // explicitly; after a restore, whichever fragment was showing stays shown.
        select(if (settings.isHidden || savedInstanceState == null) home else settings)
    }

    private fun select(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEach { (tab, f) ->
            tab.isSelected = f === fragment
            if (f === fragment) transaction.show(f) else transaction.hide(f)
        }
        // commitNow applies the change at once, so isHidden reflects it immediately.
        transaction.commitNow()
    }
}
