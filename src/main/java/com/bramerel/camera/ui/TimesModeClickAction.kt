/*
 * Steps the burst count through 1, 5, 10 and back to 1 on each tap, with all changes made inside
 * the external-storage permission callback. Each step swaps the mode button's top icon and the top
 * prompt text. The burst counts show the large frame and hide the watermark type row, picker and
 * area, and the single-shot step restores them.
 */
package com.bramerel.camera.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cq.camera.rzxj.R
import com.ads.loader.checkPermisssion
import com.ads.loader.permissionExternal

//点击操作 时间模式 如几张连拍
class TimesModeClickAction constructor(private val activity: CameraActivity) : () -> Unit {
    /**
     * The current photographTimes picks the branch, so each tap moves one step; any value other
     * than 1, 5 or 10 changes nothing.
     */
    override fun invoke() {
        checkPermisssion(activity, permissionExternal, 2) {
            when (activity.photographTimes) {
                1 -> {
                    activity.photographTimes = 5 //点击一下 跳转5张连拍
                    // Called after photographTimes becomes 5, so the count it reads is already the
                    // new one.
                    activity.initCountDownTimerListener()

                    val topDrawable5 =
                        activity.resources.getDrawable(R.mipmap.glrmjt_vvdf_bdgxqp, null)
                    // setCompoundDrawables draws nothing for a drawable without bounds, so its
                    // bounds are set to its minimum size first.
                    topDrawable5.setBounds(
                        0,
                        0,
                        topDrawable5.minimumWidth,
                        topDrawable5.minimumHeight
                    )
                    // Only the top drawable is set; the null arguments clear any left, right and
                    // bottom drawables.
                    activity.findViewById<TextView>(R.id.ossac_yonk_rdjfz).setCompoundDrawables(null,
                        topDrawable5,
                        null,
                        null
                    )

                    activity.findViewById<LinearLayout>(R.id.dljqjx_waimbfc).visibility =
                        View.VISIBLE//水印区域的大框框
                    activity.findViewById<TextView>(R.id.glgak_wzvvqi).text =
                        "5张连拍模式"//顶部提示

                    // With the watermark area hidden, LocationClickAction's visibility check
                    // fails, so a location tap opens the dialog instead.
                    activity.findViewById<LinearLayout>(R.id.ultp_jkusn_shbd).visibility =
                        View.GONE//水印类型区域
                    activity.findViewById<LinearLayout>(R.id.odzoq_dkrvk_mfbrk).visibility =
                        View.GONE//水印选择器
                    activity.findViewById<FrameLayout>(R.id.uqavwcg_dzdgaq_xtmckb).visibility =
                        View.GONE//水印区域
                }
                5 -> {
                    // From 5 the next tap goes to 10, with the same layout changes as the 5 branch
                    // but a different icon and prompt.
                    activity.photographTimes = 10
                    // Set up again so it reads the new count of 10.
                    activity.initCountDownTimerListener()

                    val topDrawable10 =
                        activity.resources.getDrawable(R.mipmap.ghjk_gnpb, null)
                    topDrawable10.setBounds(
                        0,
                        0,
                        topDrawable10.minimumWidth,
                        topDrawable10.minimumHeight
                    )
                    activity.findViewById<TextView>(R.id.ossac_yonk_rdjfz).setCompoundDrawables(null,
                        topDrawable10,
                        null,
                        null
                    )

                    activity.findViewById<LinearLayout>(R.id.dljqjx_waimbfc).visibility =
                        View.VISIBLE//水印区域的大框框
                    activity.findViewById<TextView>(R.id.glgak_wzvvqi).text =
                        "10张连拍模式"//顶部提示

                    activity.findViewById<LinearLayout>(R.id.ultp_jkusn_shbd).visibility =
                        View.GONE//水印类型区域
                    activity.findViewById<LinearLayout>(R.id.odzoq_dkrvk_mfbrk).visibility =
                        View.GONE//水印选择器
                    activity.findViewById<FrameLayout>(R.id.uqavwcg_dzdgaq_xtmckb).visibility =
                        View.GONE//水印区域
                }
                10 -> {
                    // Returning to single shot, initCountDownTimerListener is not called, unlike
                    // the other two steps.
                    activity.photographTimes = 1

                    val topDrawableOne =
                        activity.resources.getDrawable(R.mipmap.fvoxygs_vowtct_pdaub, null)
                    topDrawableOne.setBounds(
                        0,
                        0,
                        topDrawableOne.minimumWidth,
                        topDrawableOne.minimumHeight
                    )
                    activity.findViewById<TextView>(R.id.ossac_yonk_rdjfz).setCompoundDrawables(null,
                        topDrawableOne,
                        null,
                        null
                    )

                    // Undoes the burst layout: the frame is hidden, the prompt cleared, and the
                    // watermark rows and area shown again.
                    activity.findViewById<LinearLayout>(R.id.dljqjx_waimbfc).visibility =
                        View.GONE//水印区域的大框框
                    activity.findViewById<TextView>(R.id.glgak_wzvvqi).text =
                        ""//顶部提示

                    activity.findViewById<LinearLayout>(R.id.ultp_jkusn_shbd).visibility =
                        View.VISIBLE//水印类型区域
                    activity.findViewById<LinearLayout>(R.id.odzoq_dkrvk_mfbrk).visibility =
                        View.VISIBLE//水印选择器
                    // A visible watermark area lets LocationClickAction request a location again
                    // while a shoot mode is selected.
                    activity.findViewById<FrameLayout>(R.id.uqavwcg_dzdgaq_xtmckb).visibility =
                        View.VISIBLE
                }
            }
        }
    }

}
