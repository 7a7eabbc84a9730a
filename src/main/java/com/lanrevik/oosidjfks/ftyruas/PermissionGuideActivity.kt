package com.lanrevik.oosidjfks.ftyruas

import android.os.Bundle
import android.view.View
import com.app.ui.base.BaseActivity
import com.cq.camera.rzxj.R

// Shown over the system settings page: tells the user what to switch on; any tap closes it.
class PermissionGuideActivity : BaseActivity() {

    override fun setJkLayoutId(): Int = R.layout.account_activity_guide

    override fun initJkView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.account_guide_root).setOnClickListener { finish() }
        findViewById<View>(R.id.account_guide_ok).setOnClickListener { finish() }
    }

    override fun initJkData() {}
}
