/*
 * Displays an image whose path arrives in the "savePath" extra, lets the user switch the preview
 * to the "firstImage" path and back, and saves on request. Two selector views swap a drawable and
 * a colour background to mark the active choice, and the type field records it (1 for the savePath
 * image, 0 for the first image). savePicture reads type to pick a branch, prepends nowImageUri to
 * the stored "templates" list, and schedules onSaveDone two seconds later to dismiss the progress
 * dialog and swap which controls are visible.
 */
package com.lanrevik.oosidjfks.dduaizj

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.cq.camera.rzxj.R
import com.common.utils.ClickUtils
import com.common.utils.LocalDataStore
import com.common.utils.StatusBarUtils
import com.app.camera.ui.dialog.QuitTipDialog
import com.app.ui.base.BaseActivity

import kotlinx.android.synthetic.main.xwouge_nitv_uijsp.*

import org.jetbrains.anko.backgroundResource

/**
 * description:ImgEnhanceTT
 */
class ImgEnhanceTTBaseActivity : BaseActivity() {
    /**
     * Path from the "savePath" extra; it is shown first and is the only path savePicture ever
     * stores.
     */
    var nowImageUri: String? = null
    var firstImg: String? = null
    private var quitTipDialog: QuitTipDialog? = null
    private val mHandler = Handler()

    override fun initJkView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this@ImgEnhanceTTBaseActivity, ecagv_zhbb)
        nowImageUri = this.intent.getStringExtra("savePath")
        firstImg = this.intent.getStringExtra("firstImage")
        // Starts in the type 1 state: xmqezn_odgj gets the selected drawable and vnirvi_xnmyzbj
        // the plain colour, matching the image loaded below.
        vnirvi_xnmyzbj.backgroundResource = R.color.vgnaq_gqmakzo
        xmqezn_odgj.backgroundResource = R.drawable.lqbv_apbjojv_dvvbqp
        Glide.with(this@ImgEnhanceTTBaseActivity).load(nowImageUri).into(xgkndp_slnps_tzeoota)
    }


    override fun setJkLayoutId(): Int {
        return R.layout.xwouge_nitv_uijsp
    }

    /**
     * Selection flag read by savePicture: 1 (the default) while the nowImageUri preview is chosen,
     * 0 after choosing the firstImg preview.
     */
    var type = 1
    override fun initJkData() {
        czcp_rkaya.setOnClickListener {
            // The dialog is created once and reused, while a fresh listener is set on it at every
            // tap.
            if (quitTipDialog == null) {
                quitTipDialog = QuitTipDialog(this@ImgEnhanceTTBaseActivity)
            }

            quitTipDialog?.setOnSelectButtonListener(object : QuitTipDialog.OnSelectQuitListener {
                override fun sure() {
                    finish()
                }
            })

            quitTipDialog?.show()
        }

        zoqrl_jpvordq.setOnClickListener {
            finish()
        }


        // Each selector handler sets type, reloads the preview and swaps the two backgrounds, so
        // exactly one selector shows the drawable at a time.
        ClickUtils.doubleClick(vnirvi_xnmyzbj, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                type = 0
                Glide.with(this@ImgEnhanceTTBaseActivity).load(firstImg).into(xgkndp_slnps_tzeoota)
                vnirvi_xnmyzbj.backgroundResource = R.drawable.lqbv_apbjojv_dvvbqp
                xmqezn_odgj.backgroundResource = R.color.vgnaq_gqmakzo
            }
        })

        ClickUtils.doubleClick(xmqezn_odgj, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                type = 1
                vnirvi_xnmyzbj.backgroundResource = R.color.vgnaq_gqmakzo
                xmqezn_odgj.backgroundResource = R.drawable.lqbv_apbjojv_dvvbqp
                Glide.with(this@ImgEnhanceTTBaseActivity).load(nowImageUri).into(xgkndp_slnps_tzeoota)
            }
        })

        ClickUtils.doubleClick(mzex_hfrggi_mjwv, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                savePicture()
            }
        })
    }

    /**
     * Held as a single instance so removeCallbacks can find and cancel a pending run before a new
     * one is posted.
     */
    private val saveDoneTask = Runnable { onSaveDone() }


    private fun savePicture() {
        // Type 0 only requests a media scan, while type 1 also inserts a MediaStore row first;
        // both branches record nowImageUri, not firstImg.
        if (type == 0) {
            showProgressDialog(R.string.xqzv_zzyene)
            //刷新相册
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + nowImageUri)))
            //先读取数据，再修改数据，然后返回保存
            var dataList: MutableList<String> = LocalDataStore.getInstance().getDataList<String>("templates")
            // New entries go to the front, so the list runs newest first: ["a","b"] becomes
            // [nowImageUri,"a","b"], and an empty list is replaced by a one-element list;
            // nowImageUri must be non-null here.
            if (dataList.size > 0) {
                dataList.add(0, nowImageUri!!)
            } else {
                dataList = ArrayList()
                dataList.add(nowImageUri!!)
            }
            LocalDataStore.getInstance().setDataList("templates", dataList)
            // Cancelling first means repeated taps yield one completion: taps at 0 s and 1 s give
            // a single onSaveDone at 3 s.
            mHandler.removeCallbacks(saveDoneTask)
            mHandler.postDelayed(saveDoneTask, 2000)
        } else {
            if (nowImageUri != null) {
                showProgressDialog(R.string.xqzv_zzyene)
                try {
                    //先把照片保存到相册
                    val contentValues = ContentValues()
                    contentValues.put(MediaStore.Images.Media.DATA, nowImageUri)
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/commic")
                    val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)!!
                    //刷新相册
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + nowImageUri)))
                } catch (e: Exception) {
                    // A failed insert or broadcast is only logged; the list update and the delayed
                    // completion below still run.
                    e.printStackTrace()
                }

                //先读取数据，再修改数据，然后返回保存
                var dataList: MutableList<String> = LocalDataStore.getInstance().getDataList<String>("templates")
                if (dataList.size > 0) {
                    dataList.add(0, nowImageUri!!)
                } else {
                    dataList = ArrayList()
                    dataList.add(nowImageUri!!)
                }
                LocalDataStore.getInstance().setDataList("templates", dataList)
                mHandler.removeCallbacks(saveDoneTask)
                mHandler.postDelayed(saveDoneTask, 2000)
            } else {
                // Without a path nothing is stored and no progress dialog is shown.
                Toast.makeText(this, "合成失败，请重试", Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Runs on the main thread through mHandler; it hides gwhyk_ksaebw_ayosb and shows
     * zoqrl_jpvordq, whose click closes the screen.
     */
    private fun onSaveDone() {
        dismissProgressDialog()
        zoqrl_jpvordq.setVisibility(View.VISIBLE)
        gwhyk_ksaebw_ayosb.setVisibility(View.GONE)
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
    }
}
