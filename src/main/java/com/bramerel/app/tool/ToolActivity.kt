/*
 * Shows two entries that open CameraActivity and ChoosePictureTTBaseActivity. Each click passes
 * through ClickUtils.doubleClick and then loadInter, which logs that no interstitial is served and
 * runs the start block straight away. CameraActivity is started without the isTake extra, so it
 * ends on its result screen rather than the wardrobe.
 */
package com.bramerel.app.tool

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cq.camera.rzxj.R
import com.common.utils.ClickUtils
import com.common.utils.StatusBarUtils
import com.app.ui.base.BaseActivity
import com.ads.loader.loadInter
import com.bramerel.camera.ui.CameraActivity
import com.lanrevik.oosidjfks.dduaizj.ChoosePictureTTBaseActivity

// Home's Tool entry: watermark camera and picture puzzle, each behind an interstitial like Home's entries.
class ToolActivity : BaseActivity() {

    override fun setJkLayoutId(): Int = R.layout.home_tool

    override fun initJkView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.home_title_bar))
        StatusBarUtils.darkMode(this, true)
        findViewById<ImageView>(R.id.home_back).setOnClickListener { finish() }
        ClickUtils.doubleClick(findViewById<TextView>(R.id.home_camera), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // The start block goes to loadInter, so the camera opens only when the ad step
                // hands control back.
                loadInter(this@ToolActivity) {
                    startActivity(Intent(this@ToolActivity, CameraActivity::class.java))
                }
            }
        })
        ClickUtils.doubleClick(findViewById<TextView>(R.id.home_puzzle), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@ToolActivity) {
                    startActivity(Intent(this@ToolActivity, ChoosePictureTTBaseActivity::class.java))
                }
            }
        })
    }

    /**
     * Nothing to load, because both entries are fixed.
     */
    override fun initJkData() {
    }
}
