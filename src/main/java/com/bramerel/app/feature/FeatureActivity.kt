/*
 * Shows two entries that open PetListActivity and WardrobeActivity. Each click passes through
 * ClickUtils.doubleClick and then loadInter, which logs that no interstitial is served and runs
 * the start block straight away. The layout must provide a title bar, a back button and both entry
 * views; initJkData has nothing to load.
 */
package com.bramerel.app.feature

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
import com.pellarex.main.ui.PetListActivity
import com.zenlara.closet.ui.WardrobeActivity

// Home's Feature entry: pet encyclopedia and wardrobe, each behind an interstitial like Home's entries.
class FeatureActivity : BaseActivity() {

    override fun setJkLayoutId(): Int = R.layout.home_feature

    override fun initJkView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.home_title_bar))
        StatusBarUtils.darkMode(this, true)
        findViewById<ImageView>(R.id.home_back).setOnClickListener { finish() }
        ClickUtils.doubleClick(findViewById<TextView>(R.id.home_pet), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Keeping startActivity inside the loadInter block ties the screen change to the
                // end of the ad step; called outside it, the screen would open before the ad step
                // instead.
                loadInter(this@FeatureActivity) {
                    startActivity(Intent(this@FeatureActivity, PetListActivity::class.java))
                }
            }
        })
        ClickUtils.doubleClick(findViewById<TextView>(R.id.home_wardrobe), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@FeatureActivity) {
                    startActivity(Intent(this@FeatureActivity, WardrobeActivity::class.java))
                }
            }
        })
    }

    override fun initJkData() {
    }
}
