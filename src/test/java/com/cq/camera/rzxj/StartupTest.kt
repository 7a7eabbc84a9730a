/*
 * Robolectric checks of app startup and SDK glue. The launcher activity is built, the intent it
 * started is fed into MainActivity, and the main screen's fragments and tab click are checked.
 * SdkInitCallback results are raised from worker threads and collected once the main looper has
 * run. BasisIds values are then compared with the configured slot entries.
 */
package com.cq.camera.rzxj

import android.os.Looper
import app.ads.basis.BasisIds
import app.ads.init.SdkInitCallback
import app.ads.sdk.core.InitStatus
import com.androidx.provider.callback.ClassifyListener
import com.bramerel.app.home.HomeFragment
import com.common.utils.SpUtils2
import com.cq.camera.rzxj.ui.main.MainActivity
import com.cq.camera.rzxj.ui.splash.SplashActivityZs
import com.lanrevik.oosidjfks.ftyruas.PermissionSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    @Test
    fun launcherOpensMainWithHomeAndSettingsTabs() {
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        // This is the intent the splash screen started, so MainActivity is built from that same
        // intent, extras included.
        val next = splash.nextStarted()
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val fragments = main.supportFragmentManager.fragments
        // single() throws if there is no HomeFragment or more than one, so adding the fragment
        // twice would fail this test as well.
        val home = fragments.filterIsInstance<HomeFragment>().single()
        val settings = fragments.filterIsInstance<PermissionSettingsFragment>().single()
        assertTrue(home.isVisible)
        assertTrue(settings.isHidden)
        // the native ad slot is asked for on the first resume only
        assertFalse(SpUtils2.getBoolean("isFirst4"))

        // The click is expected to swap which of the two fragments is hidden rather than replace
        // them, since the same instances are checked after it.
        main.findViewById<android.view.View>(R.id.main_tab_settings).performClick()
        assertTrue(home.isHidden)
        assertTrue(settings.isVisible)
    }

    @Test
    fun sdkInitResultReachesListenerOnUiThreadAfterStatus() {
        val seen = mutableListOf<String>()
        val callback = SdkInitCallback(object : ClassifyListener {
            override fun error(msg: String?) {
                seen += "error:$msg:${InitStatus.isInitialized()}:${Looper.myLooper() == Looper.getMainLooper()}"
            }

            override fun success() {
                seen += "success:${InitStatus.isInitialized()}:${Looper.myLooper() == Looper.getMainLooper()}"
            }
        })
        // join ensures the call has finished on the worker thread before the looper is idled, so
        // any delivery posted to the main thread is already queued.
        Thread { callback.success() }.apply { start(); join() }
        idleUntil { seen.size == 1 }
        Thread { callback.fail(3, "no network") }.apply { start(); join() }
        idleUntil { seen.size == 2 }
        // Each entry records the listener method, the message, whether InitStatus was set when the
        // listener ran, and whether it ran on the main thread. The test therefore expects success
        // to set the status first and fail to clear it first.
        assertEquals(listOf("success:true:true", "error:no network:false:true"), seen)
        // a null listener only records the status
        SdkInitCallback(null).success()
        assertTrue(InitStatus.isInitialized())
    }

    @Test
    fun basisIdsComeFromTheBasisEntriesAndAreEmptyWhenMissing() {
        // surefire sets basis.entry.pid0/1/3/4 (the stand-in's settings); pid2 has no entry
        assertEquals("luck-zero", BasisIds.zeroLuckId)
        assertEquals("luck-one", BasisIds.oneLuckId)
        assertEquals("", BasisIds.twoLuckId)
        assertEquals("luck-three", BasisIds.threeLuckId)
        assertEquals("luck-four", BasisIds.fourLuckId)
    }
}
