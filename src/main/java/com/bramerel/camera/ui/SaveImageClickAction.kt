package com.bramerel.camera.ui

import android.view.View
import android.widget.LinearLayout
import com.cq.camera.rzxj.R
import com.ads.loader.loadFull

//点击操作 保存图片
class SaveImageClickAction constructor(private val activity: CameraActivity) : () -> Unit {
    /**
     * photographType picks which view is saved with savedUri. 0 uses the activity's watermark area
     * and 1 to 6 use a view inside markView. Any other value saves nothing.
     */
    override fun invoke() {
        loadFull(activity) {
            when (activity.photographType) {
                0 -> {
                    activity.saveImage(activity.savedUri, activity.findViewById<View>(R.id.uqavwcg_dzdgaq_xtmckb))
                }
                1 -> {
                    // !! throws if markView is null or does not contain this view.
                    activity.saveImage(activity.savedUri, activity.markView?.findViewById<LinearLayout>(R.id.phae_kicduvi)!!)
                }
                2 -> {
                    activity.saveImage(activity.savedUri, activity.markView?.findViewById<LinearLayout>(R.id.zcljrnd_xjhltjd)!!)
                }
                3 -> {
                    activity.saveImage(activity.savedUri, activity.markView?.findViewById<LinearLayout>(R.id.luhkax_jpvnt_hakbrlx)!!)
                }
                4 -> {
                    activity.saveImage(activity.savedUri, activity.markView?.findViewById<LinearLayout>(R.id.qosqqll_ydwcby)!!)
                }
                5 -> {
                    activity.saveImage(activity.savedUri, activity.markView?.findViewById<LinearLayout>(R.id.bhabvhi_cqajvv)!!)
                }
                6 -> {
                    activity.saveImage(activity.savedUri, activity.markView?.findViewById<LinearLayout>(R.id.tuqhpip_xlcbb_zfvg)!!)
                }
            }
        }
    }
}
