/*
 * Shows a picked image, lets the user pick one of six styles (0 is the image as given, 1 to 5 are
 * styled versions fetched from a server), and saves the chosen result. Each style button, inside
 * the callback passed to loadDefaultReward, sets imageType and calls toCreateComicImage. That
 * method shows a cached bitmap or calls loadRxml, which compresses the file with Luban, encodes it
 * with DataCodec and sends it through ComicRequest.loadHS. The reply is decoded by loadFinish into
 * the bitmap field for that style. imageType is shared state read by every step, so it must be set
 * before toCreateComicImage runs, and the save button's toPictureComposition saves whatever it
 * selects.
 */
package com.app.feature.comic.compose

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.cq.camera.rzxj.R
import com.common.utils.ClickUtils
import com.common.utils.DataCodec
import com.common.utils.ImageFileUtil
import com.common.utils.LocalDataStore
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.bramerel.app.home.ComicApi as ComicRequest
import com.bramerel.app.home.LoadCallback
import com.app.feature.comic.dialog.ErrorDialog
import com.app.feature.comic.dialog.LoadingDialog
import com.app.ui.base.BaseActivity
import com.ads.loader.loadDefaultReward
import com.ads.loader.loadFull

import java.io.File

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener

class ComicComposeActivity : BaseActivity() {

    /**
     * Read from the "imageUri" extra and used both as a Glide source and as a file path for
     * ImageFileUtil, so it must name a readable local file.
     */
    private var imageUris: String? = null
    /**
     * Selected style index, 0 to 5; it picks the visible marker, the request code in loadRxml and
     * which bitmap field is read or written.
     */
    var imageType: Int = 0
    /**
     * Cache for style 1; bitmap2 to bitmap5 serve styles 2 to 5. A field stays null until
     * loadFinish fills it, and null makes toCreateComicImage send a new request.
     */
    var bitmap1: Bitmap? = null
    var bitmap2: Bitmap? = null
    var bitmap3: Bitmap? = null
    var bitmap4: Bitmap? = null
    var bitmap5: Bitmap? = null

    /**
     * Created on first use in loading() and reused for every later request.
     */
    private var yjLoadingDialog: LoadingDialog? = null
    /**
     * Taken from the "type" extra, 1 when absent, and passed unchanged as the first argument of
     * loadHS.
     */
    private var homeDisplayType = 1
    override fun setJkLayoutId(): Int {
        return R.layout.tuks_qohxl_dyjxwv
    }

    override fun initJkView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, findViewById(R.id.kmflbxo_miyux_hhlqky))
        intent?.apply {
            homeDisplayType = getIntExtra("type", 1)
            imageUris = getStringExtra("imageUri")
        }

        // Both image views start with the same source; the second also has a placeholder while it
        // loads.
        Glide.with(this).load(imageUris).into(findViewById<ImageView>(R.id.jzyl_kfoqyyq))
        Glide.with(this).load(imageUris).placeholder(R.mipmap.pvjn_ajxh).into(findViewById<ImageView>(R.id.tanb_cxmz_kdbqe))
        // initSelect needs imageType set first, so style 0's marker is the one shown on entry.
        imageType = 0
        initSelect()
        // The save action runs only from the callback given to loadFull.
        ClickUtils.doubleClick(findViewById(R.id.jlfkna_pmdyu), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadFull(this@ComicComposeActivity) {
                    toPictureComposition()
                }
            }
        })

        findViewById<ImageView>(R.id.nooj_cntouio).setOnClickListener { finish() }
        // Style 0 also goes through loadDefaultReward, although toCreateComicImage only reloads
        // the original for it.
        ClickUtils.doubleClick(findViewById(R.id.ninccf_ztlmm), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadDefaultReward(this@ComicComposeActivity) {
                    imageType = 0
                    toCreateComicImage()
                }

            }
        })
        ClickUtils.doubleClick(findViewById(R.id.zwoj_gvoar), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadDefaultReward(this@ComicComposeActivity) {
                    imageType = 1
                    toCreateComicImage()
                }
            }
        })
        ClickUtils.doubleClick(findViewById(R.id.npwy_dgbljfq), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadDefaultReward(this@ComicComposeActivity) {
                    imageType = 2
                    toCreateComicImage()
                }
            }
        })
        ClickUtils.doubleClick(findViewById(R.id.losw_kovmhf), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadDefaultReward(this@ComicComposeActivity) {
                    imageType = 3
                    toCreateComicImage()
                }


            }
        })
        ClickUtils.doubleClick(findViewById<View>(R.id.kozothy_utnj), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadDefaultReward(this@ComicComposeActivity) {
                    imageType = 4
                    toCreateComicImage()
                }

            }
        })
        ClickUtils.doubleClick(findViewById(R.id.avro_pbexuo), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadDefaultReward(this@ComicComposeActivity) {
                    imageType = 5
                    toCreateComicImage()
                }
            }
        })


    }

    /**
     * For imageType 0 to 5 exactly one marker is visible; any other value hides all six.
     */
    private fun initSelect() {
        findViewById<View>(R.id.clnod_tnosx).visibility = if (imageType == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.assra_eldpwil).visibility =if (imageType == 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.bjcsa_hdrgey).visibility = if (imageType == 2) View.VISIBLE else View.GONE
        findViewById<View>(R.id.xszdnzu_kjebeod).visibility = if (imageType == 3) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ncklv_fqowluj).visibility = if (imageType == 4) View.VISIBLE else View.GONE
        findViewById<View>(R.id.mmfjw_acjyv).visibility = if (imageType == 5) View.VISIBLE else View.GONE

    }

    /**
     * 保存当前选中的图片
     */
    internal fun toPictureComposition() {
        // An imageType outside 0 to 5 matches no branch, so nothing is saved and the screen stays
        // open.
        when (imageType) {
            // Style 0 reads the original file, decodes it to a bitmap and saves that; unlike
            // savePicture it does not add to the "templates" list.
            0 -> {
                // 无风格
                val imagePath =
                    ImageFileUtil.saveBitmap(ImageFileUtil.bytes2Bitmap(ImageFileUtil.readFileByBytes(imageUris)), this)
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$imagePath")))
                ToastUtils.showLong("保存完成")
                finish()
            }
            1 -> {
                // If style 1 was never fetched, bitmap1 is null and savePicture only shows a
                // failure toast.
                savePicture(bitmap1)
            }
            2 -> {
                savePicture(bitmap2)
            }
            3 -> {
                savePicture(bitmap3)
            }
            4 -> {
                savePicture(bitmap4)
            }
            5 -> {
                savePicture(bitmap5)
            }
        }
    }

    /**
     * 保存图片
     */
    private fun savePicture(bitmap: Bitmap? = null) {
        // Any exception from saving or the data store is caught, a toast is shown and the activity
        // stays open.
        try {
            if (bitmap != null) {
                val filePath =
                    ImageFileUtil.saveBitmap(bitmap, this)
                val values = ContentValues()
                values.put(MediaStore.Images.ImageColumns.DATA, filePath)
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/commic")
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$filePath")))
                // The saved path goes to the front of the "templates" list, so it is kept newest
                // first: [a, b] becomes [path, a, b]. An empty list is replaced by a new ArrayList
                // holding only the path.
                var templates =
                    LocalDataStore.getInstance().getDataList("templates")

                if (templates.size > 0) {
                    templates.add(0, filePath!!)
                } else {
                    templates = ArrayList()
                    templates.add(filePath!!)
                }
                LocalDataStore.getInstance().setDataList("templates", templates)

                ToastUtils.showLong("保存完成")
                finish()
            } else {
                ToastUtils.showLong("图像合成失败，请重新合成")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showLong("保存失败")
        }
    }

    /**
     * Shows the loading dialog, sends the source image for the current style, and routes success
     * or failure back through unLoading and loadFinish.
     */
    fun loadRxml() {
        loading()
        // The style is captured now so the reply can be compared with whatever imageType is when
        // it arrives.
        val style = imageType
        // Maps the style index to the request code: imageType 3 gives "2", imageType 5 gives
        // "901", and 0 or anything else gives an empty code.
        val type = when (imageType) {
            1 -> {
                "0"
            }
            2 -> {
                "1"
            }
            3 -> {
                "2"
            }
            4 -> {
                "3"
            }

            5 -> {
                "901"
            }
            else -> {
                ""
            }
        }

        // With no code there is no request; unLoading(false) closes the dialog and shows the error
        // dialog.
        if (type.isEmpty()) {
            unLoading(false)
            return
        }
        // The source file is compressed first, and only the compressed file's bytes are encoded
        // and uploaded.
        Luban.compress(this, ImageFileUtil.getFileByPath(imageUris))
            .putGear(4)       // 设定压缩档次
            .launch(object : OnCompressListener {
                // 必须实现的接口方法，表示压缩成功，返回File文件对象
                override fun onSuccess(file: File?) {
                    val image =
                        DataCodec.encode(ImageFileUtil.readFileByBytes(file?.absolutePath))
                    val request = ComicRequest()
                    // Callbacks can arrive off the main thread, so each one moves to the UI thread
                    // before touching dialogs or views.
                    request.loadHS(homeDisplayType, image, "", "", -1, type,object :LoadCallback{
                        override fun finish(data: String) {
                            runOnUiThread {
                                unLoading(true)
                                // The dialog is dismissed first, then the result is decoded and
                                // shown, only while the requested style is still the selected one.
                                if (style == imageType) loadFinish(data)
                            }
                        }

                        // A failed request shows the error dialog and leaves the style's bitmap
                        // null, so choosing it again retries.
                        override fun error() {
                            runOnUiThread {
                                unLoading(false)
                            }
                        }

                    })
                }

                override fun onStart() {

                }

                // 必须实现的接口方法，表示压缩失败
                override fun onError(e: Throwable) {
                    // A compression failure is reported the same way as a failed request.
                    runOnUiThread {
                        unLoading(false)
                    }
                }
            })


    }

    /**
     * Decodes the reply into the bitmap field for the current imageType; the caller checks that
     * this is still the requested style, so the result lands in the right slot. A reply dropped
     * because the user switched styles leaves that slot null.
     */
    internal fun loadFinish(data: String) {
        if (isDestroyed) return
        when (imageType) {
            1 -> {
                bitmap1 = ImageFileUtil.bytes2Bitmap(DataCodec.decode(data))
                Glide.with(this).load(bitmap1).into(findViewById<ImageView>(R.id.jzyl_kfoqyyq))
            }
            2 -> {
                bitmap2 = ImageFileUtil.bytes2Bitmap(DataCodec.decode(data))
                Glide.with(this).load(bitmap2).into(findViewById<ImageView>(R.id.jzyl_kfoqyyq))
            }
            3 -> {
                bitmap3 = ImageFileUtil.bytes2Bitmap(DataCodec.decode(data))
                Glide.with(this).load(bitmap3).into(findViewById<ImageView>(R.id.jzyl_kfoqyyq))
            }
            4 -> {
                bitmap4 = ImageFileUtil.bytes2Bitmap(DataCodec.decode(data))
                Glide.with(this).load(bitmap4).into(findViewById<ImageView>(R.id.jzyl_kfoqyyq))
            }
            5 -> {
                bitmap5 = ImageFileUtil.bytes2Bitmap(DataCodec.decode(data))
                Glide.with(this).load(bitmap5).into(findViewById<ImageView>(R.id.jzyl_kfoqyyq))
            }
        }

    }

    /**
     * resetui runs first so the marker moves and the preview is cleared before any reply; a second
     * tap on a fetched style shows its bitmap with no new request.
     */
    internal fun toCreateComicImage() {
        resetui()
        when (imageType) {
            0 -> {
                Glide.with(this).load(imageUris).into(findViewById<ImageView>(R.id.jzyl_kfoqyyq))
            }
            1 -> {
                if (bitmap1 == null) {
                    loadRxml()
                } else {
                    Glide.with(this).load(bitmap1).into(findViewById<ImageView>(R.id.jzyl_kfoqyyq))
                }
            }
            2 -> {
                if (bitmap2 == null) {
                    loadRxml()
                } else {
                    Glide.with(this).load(bitmap2).into(findViewById<ImageView>(R.id.jzyl_kfoqyyq))
                }
            }
            3 -> {
                if (bitmap3 == null) {
                    loadRxml()
                } else {
                    Glide.with(this).load(bitmap3).into(findViewById<ImageView>(R.id.jzyl_kfoqyyq))
                }
            }
            4 -> {
                if (bitmap4 == null) {
                    loadRxml()
                } else {
                    Glide.with(this).load(bitmap4).into(findViewById<ImageView>(R.id.jzyl_kfoqyyq))
                }
            }

            5 -> {
                if (bitmap5 == null) {
                    loadRxml()
                } else {
                    Glide.with(this).load(bitmap5).into(findViewById<ImageView>(R.id.jzyl_kfoqyyq))
                }
            }
        }
    }

    /**
     * Updates the markers and starts a new Glide load on the preview, replacing the previous
     * style's image there.
     */
    private fun resetui() {
        initSelect()
        Glide.with(this).load("").into(findViewById<ImageView>(R.id.jzyl_kfoqyyq))
    }

    /**
     * Shows the one shared dialog, creating it the first time.
     */
    private fun loading() {
        if (yjLoadingDialog == null) {
            yjLoadingDialog = LoadingDialog(this)
            yjLoadingDialog!!.show()
        } else {
            yjLoadingDialog!!.show()
        }

    }

    /**
     * On failure the error dialog is shown before the loading dialog is dismissed.
     */
    internal fun unLoading(success: Boolean) {
        // A reply can arrive after the screen is gone (rotated, say); there is nothing to show.
        if (isDestroyed) return
        if (!success) {
            ErrorDialog(this).show()
        }
        if (yjLoadingDialog != null) {
            if (yjLoadingDialog!!.isShowing) {
                yjLoadingDialog!!.dismiss()
            }
        }
    }

    override fun initJkData() {

    }

    /**
     * The loading dialog is dismissed here so it does not stay attached to a window that is being
     * destroyed.
     */
    override fun onDestroy() {
        yjLoadingDialog?.dismiss()
        super.onDestroy()
    }
}
