/*
 * Startup screen that sets light status-bar text and hosts an AstroFortuneFragment in
 * aichart_container; initJkData does nothing.
 */
package com.app.main.ui

import android.os.Bundle
import com.cq.camera.rzxj.R
import com.gyf.immersionbar.ImmersionBar
import com.app.ui.base.BaseActivity

//启动页
class StartActivity : BaseActivity() {

    private var startFragment: AstroFortuneFragment? = null

    override fun setJkLayoutId(): Int = R.layout.activity_start

    override fun initJkView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).run {
            // False asks ImmersionBar for light status-bar icons, and init applies the settings.
            statusBarDarkFont(false)
            init()
        }
        if (startFragment == null) {
            startFragment = AstroFortuneFragment()
        }
        // Added once into aichart_container; a recreated activity gets its fragment back restored.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.aichart_container, startFragment!!)
            .commit()
    }

    override fun initJkData() {

    }

}
