/*
 * A feature landing screen picks its title, subtitle and Lottie animation from an integer "type"
 * extra, then sends the user on to EditActivity with that same type. initJkView reads the extra
 * into intentType and binds the back and start buttons. The start button first goes through the
 * storage permission helper, and through onActivityResult when the manage-storage screen answers,
 * before toEditType forwards intentType. The lifecycle callbacks replay, pause and cancel the one
 * animation view. They also write the two SpUtils2 flags again on every pause.
 */
package com.app.feature.comic.compose

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.cq.camera.rzxj.R
import com.cq.camera.rzxj.ui.splash.SplashActivityZs
import com.common.utils.ClickUtils
import com.common.utils.SpUtils2
import com.common.utils.StatusBarUtils
import com.app.feature.ui.edit.EditActivity
import com.app.ui.base.BaseActivity
import com.ads.loader.checkManagePermisssionOnActivitResult
import com.ads.loader.checkPermisssion
import com.ads.loader.manageExternalStorageRequestCode
import com.ads.loader.permissionExternal
import com.ads.loader.loadFull

//选择功能
class FunctionSelectActivity : BaseActivity() {
    /**
     * Holds the feature type read from the launch intent; stays 1 if no extra is given, and is
     * read again in toEditType so the editor opens in the same mode.
     */
    private var intentType = 1
    override fun setJkLayoutId(): Int {
        // Layout holding the title, the subtitle, the animation view, the back image and the start
        // button looked up below.
        return R.layout.okod_sbphzlu
    }

    /**
     * The titles are fixed Chinese strings set directly in code, which is why the lint warning
     * about literal text is suppressed.
     */
    @SuppressLint("SetTextI18n")
    override fun initJkView(savedInstanceState: Bundle?) {
        // A non-null bundle means the system is recreating this activity; the splash screen is
        // then started in a fresh task that clears this one. Setup below still runs for the
        // current instance.
        savedInstanceState?.let {
            val intent = Intent(this, SplashActivityZs::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        // Both flags are forced to true each time the screen opens, and onPause writes them again.
        SpUtils2.set("isFirst", true)
        SpUtils2.set("isFirst4", true)
        // Pads the top container so its content sits below the status bar.
        StatusBarUtils.setPaddingSmart(this, findViewById<LinearLayout>(R.id.deoq_tpqnl))

        // The click handlers are bound only inside this block, so both buttons stay inert if there
        // is no intent.
        if (intent != null) {
            // A missing extra falls back to 1, the same value as the field's default, so the
            // branch for type 1 is shown. A value with no branch, such as 0 or 14, leaves the
            // layout's own texts and loads no animation.
            intentType = intent.getIntExtra("type", 1)
            when (intentType) {
                // Each branch sets the title and subtitle, and most also point the Lottie view at
                // an asset folder: the images folder for frames and data.json for the animation
                // itself.
                23 -> {
                    findViewById<TextView>(R.id.eynpi_fzdlfpp).text = "图片超分辨率"

                    findViewById<TextView>(R.id.rvkiw_tykqms_vpaynsx).text = "无损放大优化，图片瞬间清晰"

                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).imageAssetsFolder = "display_tpcfbl/images"
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).setAnimation("display_tpcfbl/data.json")
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).playAnimation()
                }
                // Type 25 sets texts only, so the animation view keeps whatever the layout gives
                // it.
                25 -> {
                    findViewById<TextView>(R.id.eynpi_fzdlfpp).text = "图片评分"

                    findViewById<TextView>(R.id.rvkiw_tykqms_vpaynsx).text = "AI智能打分，精确解析图片质量"
                }
                1->{
                    findViewById<TextView>(R.id.eynpi_fzdlfpp).text = "漫画脸"

                    findViewById<TextView>(R.id.rvkiw_tykqms_vpaynsx).text = "一键生成专属你的漫画神颜"

                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).imageAssetsFolder = "display_mhl/images"
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).setAnimation("display_mhl/data.json")
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).playAnimation()
                }
                2->{
                    findViewById<TextView>(R.id.eynpi_fzdlfpp).text = "老照片修复"
                    findViewById<TextView>(R.id.rvkiw_tykqms_vpaynsx).text = "无损修复高清画质，还原你记忆中的色彩"

                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).imageAssetsFolder = "display_znbm/images"
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).setAnimation("display_znbm/data.json")
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).playAnimation()
                }
                // Types 2 and 3 load the same display_znbm assets, so only their texts differ.
                3->{
                    findViewById<TextView>(R.id.eynpi_fzdlfpp).text = "智能变美"
                    findViewById<TextView>(R.id.rvkiw_tykqms_vpaynsx).text = "智能匹配美颜数值，质感人像一键get"

                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).imageAssetsFolder = "display_znbm/images"
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).setAnimation("display_znbm/data.json")
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).playAnimation()
                }
                4->{
                    findViewById<TextView>(R.id.eynpi_fzdlfpp).text = "人像年龄变换"
                    // Types 4, 8 and 9 blank the subtitle instead of leaving the layout's text.
                    findViewById<TextView>(R.id.rvkiw_tykqms_vpaynsx).text = ""

                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).imageAssetsFolder = "display_nlbh/images"
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).setAnimation("display_nlbh/data.json")
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).playAnimation()
                }
                5->{
                    findViewById<TextView>(R.id.eynpi_fzdlfpp).text = "活照片"
                    findViewById<TextView>(R.id.rvkiw_tykqms_vpaynsx).text = "智能图片插帧功能，让你的图片“动”起来"

                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).imageAssetsFolder = "display_hzp/images"
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).setAnimation("display_hzp/data.json")
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).playAnimation()
                }
                6->{
                    findViewById<TextView>(R.id.eynpi_fzdlfpp).text = "人像抠图"
                    findViewById<TextView>(R.id.rvkiw_tykqms_vpaynsx).text = "智能抠图，发丝级细节处理"

                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).imageAssetsFolder = "display_rxkt/images"
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).setAnimation("display_rxkt/data.json")
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).playAnimation()
                }
                7->{
                    findViewById<TextView>(R.id.eynpi_fzdlfpp).text = "人像融合"
                    findViewById<TextView>(R.id.rvkiw_tykqms_vpaynsx).text = "趣味玩法 秒变人脸"

                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).imageAssetsFolder = "display_rxrh/images"
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).setAnimation("display_rxrh/data.json")
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).playAnimation()
                }
                // Type 8 reuses the display_rxkt assets that type 6 also loads.
                8->{
                    findViewById<TextView>(R.id.eynpi_fzdlfpp).text = "百变发型"
                    findViewById<TextView>(R.id.rvkiw_tykqms_vpaynsx).text = ""

                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).imageAssetsFolder = "display_rxkt/images"
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).setAnimation("display_rxkt/data.json")
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).playAnimation()
                }
                9->{
                    findViewById<TextView>(R.id.eynpi_fzdlfpp).text = "希区柯克"
                    findViewById<TextView>(R.id.rvkiw_tykqms_vpaynsx).text = ""

                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).imageAssetsFolder = "display_xqkk/images"
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).setAnimation("display_xqkk/data.json")
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).playAnimation()
                }
                10->{
                    findViewById<TextView>(R.id.eynpi_fzdlfpp).text = "图片流动"
                    findViewById<TextView>(R.id.rvkiw_tykqms_vpaynsx).text = "让图片动起来，焕发自然活力"

                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).imageAssetsFolder = "display_tpld/images"
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).setAnimation("display_tpld/data.json")
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).playAnimation()
                }
                11->{
                    findViewById<TextView>(R.id.eynpi_fzdlfpp).text = "图片拉伸修复"
                    findViewById<TextView>(R.id.rvkiw_tykqms_vpaynsx).text = "自动识别图像，修复过度拉伸"

                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).imageAssetsFolder = "display_lsxf/images"
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).setAnimation("display_lsxf/data.json")
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).playAnimation()
                }
                12->{
                    findViewById<TextView>(R.id.eynpi_fzdlfpp).text = "风格转换"
                    findViewById<TextView>(R.id.rvkiw_tykqms_vpaynsx).text = "转换图片风格，打造艺术效果"

                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).imageAssetsFolder = "display_fgzh/images"
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).setAnimation("display_fgzh/data.json")
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).playAnimation()
                }
                13->{
                    findViewById<TextView>(R.id.eynpi_fzdlfpp).text = "人像特效"
                    findViewById<TextView>(R.id.rvkiw_tykqms_vpaynsx).text = "多种风格特效，自拍更吸睛"

                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).imageAssetsFolder = "display_rxtx/images"
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).setAnimation("display_rxtx/data.json")
                    findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).playAnimation()
                }
            }

            // The back image closes this screen without opening the editor.
            ClickUtils.doubleClick(findViewById<ImageView>(R.id.azwzwza_lyshy_iqhjvu), object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    finish()
                }
            })
            // The start button does not open the editor directly; it goes through the permission
            // check first.
            ClickUtils.doubleClick(findViewById<TextView>(R.id.xeaqoc_wmcfc), object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    checkAndRequestPermission()
                }
            })
        }
    }

    /**
     * Hands the activity, the storage permission set and request code 2 to checkPermisssion, along
     * with toEditType as the callback to run once access is granted.
     */
    private fun checkAndRequestPermission() {
        checkPermisssion(this, permissionExternal, 2){
            toEditType()
        }
    }

    /**
     * Handles the return from the manage-external-storage settings screen, which reports through
     * this callback instead of the ordinary permission result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are ignored here after the superclass handles them.
        if (requestCode == manageExternalStorageRequestCode){
            // toEditType is passed again, so the user reaches the editor through either permission
            // path.
            checkManagePermisssionOnActivitResult {
                toEditType()
            }
        }
    }

    /**
     * Replays the animation that onPause paused when the user comes back to this screen.
     */
    override fun onRestart() {
        super.onRestart()
        findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).playAnimation()
    }
    override fun onPause() {
        super.onPause()
        // Writing the flags here as well keeps them true whenever the user leaves, even if other
        // screens change them.
        SpUtils2.set("isFirst", true)
        SpUtils2.set("isFirst4", true)
        // Pauses the animation rather than cancelling it, so onRestart can resume it.
        findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).pauseAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the animation so it stops running once the activity is torn down.
        findViewById<LottieAnimationView>(R.id.nbtkt_jdoyos_thgjw).cancelAnimation()
    }
    /**
     * Every route to the editor passes through loadFull, and the intent is built only inside its
     * callback.
     */
    private fun toEditType() {
        loadFull(this) {
            val intent = Intent(this, EditActivity::class.java)
            // Passes intentType forward so EditActivity runs the same feature chosen on this
            // screen.
            intent.putExtra("type", intentType)
            // Always false from this screen.
            intent.putExtra("isCameraToGallery", false)
            startActivity(intent)
            // Finishing here removes this screen from the back stack, so pressing back in the
            // editor does not return to it.
            finish()
        }
    }

    /**
     * No data loading is done; all setup happens in initJkView.
     */
    override fun initJkData() {
    }

}
