/*
 * Fills the title, back button, version line and channel line once in initJkView from the utility
 * helpers. initJkData is empty, so the screen makes no request, and the text stays as set until
 * the activity is recreated.
 */
package com.lanrevik.oosidjfks.ftyruas

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.common.utils.AppUtil
import com.common.utils.ChannelHelper
import com.cq.camera.rzxj.R

class SettingsActivity : BaseActivity() {

    override fun setJkLayoutId(): Int = R.layout.account_activity_settings

    override fun initJkView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.account_title).text = "设置"
        findViewById<View>(R.id.account_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.account_version).text = "V ${AppUtil.getAppVersionName()}"
        findViewById<TextView>(R.id.account_channel).text = ChannelHelper.getChannel(this)
    }

    override fun initJkData() {}
}
