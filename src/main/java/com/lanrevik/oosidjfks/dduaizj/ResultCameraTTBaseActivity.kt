/*
 * Shows the image at the "savePath" extra and saves it once through a single button whose label
 * drives its behaviour. While the label reads 保存, a tap starts savePicture, which inserts a
 * MediaStore row, requests a media scan and prepends the path to the stored "templates" list.
 * onSaveDone runs two seconds later and relabels the button 完成, so the next tap finishes the
 * activity. isSavePic blocks a second save, and onDestroy clears pending handler work.
 */
package com.lanrevik.oosidjfks.dduaizj

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.widget.Toast

import com.bumptech.glide.Glide
import com.cq.camera.rzxj.R
import com.common.utils.ClickUtils
import com.common.utils.LocalDataStore
import com.common.utils.StatusBarUtils
import com.app.camera.ui.dialog.QuitTipDialog
import com.app.ui.base.BaseActivity

import kotlinx.android.synthetic.main.ifszf_kcyjsx_woxfgij.*

/**
 * description:ResultCameraTT
 */
class ResultCameraTTBaseActivity : BaseActivity() {
    var mImageUri: String? = null
    // Set at the start of savePicture and never cleared, so a save happens at most once per
    // activity instance.
    var isSavePic = false
    private var quitTipDialog: QuitTipDialog? = null

    private val mHandler = Handler()

    override fun initJkView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this@ResultCameraTTBaseActivity, xosex_rsjhkc_zbkrxl)
        mImageUri = this.intent.getStringExtra("savePath")
        Glide.with(this@ResultCameraTTBaseActivity).load(mImageUri).into(gcbuw_jctm)
    }

    override fun setJkLayoutId(): Int {
        return R.layout.ifszf_kcyjsx_woxfgij
    }

    override fun initJkData() {
        czcp_rkaya.setOnClickListener {
            if (quitTipDialog == null) {
                quitTipDialog = QuitTipDialog(this@ResultCameraTTBaseActivity)
            }

            quitTipDialog?.setOnSelectButtonListener(object : QuitTipDialog.OnSelectQuitListener {
                override fun sure() {
                    finish()
                }
            })

            quitTipDialog?.show()
        }
        ClickUtils.doubleClick(prdju_bfvup_vzied, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Chosen by label text: before onSaveDone relabels the button, taps save;
                // afterwards they call finish().
                if (prdju_bfvup_vzied.text.equals("保存")) {
                    if (mImageUri != null && !isSavePic) {
                        savePicture()
                    }
                } else {
                    finish()
                }

            }
        })

    }


    private val saveDoneTask = Runnable { onSaveDone() }


    private fun savePicture() {
        isSavePic = true
        if (mImageUri != null) {
            showProgressDialog(R.string.xqzv_zzyene)
            try {
                //先把照片保存到相册
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, mImageUri)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/commic")
                val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                //刷新相册
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mImageUri)))
            } catch (e: Exception) {
                e.printStackTrace()
                // Dismisses the dialog on failure, but the list update and the delayed onSaveDone
                // below still run.
                dismissProgressDialog()
            }

            //先读取数据，再修改数据，然后返回保存
            var dataList: MutableList<String> = LocalDataStore.getInstance().getDataList<String>("templates")
            // Prepends so the newest path comes first; an empty list is replaced by a new
            // one-element list.
            if (dataList.size > 0) {
                dataList.add(0, mImageUri!!)
            } else {
                dataList = ArrayList()
                dataList.add(mImageUri!!)
            }
            LocalDataStore.getInstance().setDataList("templates", dataList)
            // Removing first keeps at most one onSaveDone pending.
            mHandler.removeCallbacks(saveDoneTask)
            mHandler.postDelayed(saveDoneTask, 2000)
        }
    }


    private fun onSaveDone() {
        dismissProgressDialog()
        prdju_bfvup_vzied.setText("完成")
        Toast.makeText(this@ResultCameraTTBaseActivity, "保存成功", Toast.LENGTH_SHORT).show()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending onSaveDone so it cannot update the button or show a toast after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }



}
