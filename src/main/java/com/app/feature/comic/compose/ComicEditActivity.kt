/*
 * Shows a photo whose path arrives in the launching intent, lets the user pick one of eight looks,
 * and saves either the untouched original or a server-rendered styled copy. Each style tile first
 * runs a rewarded-ad loader, then sets imageType and calls toCreateComicImage, which either shows
 * that style's cached bitmap or starts loadRxml. loadRxml compresses the file with Luban, encodes
 * its bytes, sends them through ComicApi and, back on the UI thread, passes the reply to
 * loadFinish, which decodes it into that style's bitmap slot. imageType is the shared state that
 * initSelect, toCreateComicImage, loadFinish and toPictureComposition all branch on, and the save
 * button reaches toPictureComposition only after a full-screen ad.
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
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cq.camera.rzxj.R
import com.common.utils.ClickUtils
import com.common.utils.DataCodec
import com.common.utils.ImageFileUtil
import com.common.utils.LocalDataStore
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.bramerel.app.home.ComicApi
import com.bramerel.app.home.LoadCallback
import com.app.feature.comic.dialog.ErrorDialog
import com.app.feature.comic.dialog.LoadingDialog
import com.app.ui.base.BaseActivity
import com.ads.loader.loadDefaultReward
import com.ads.loader.loadFull
import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener
import java.io.File

class ComicEditActivity : BaseActivity() {

    /**
     * Range 0..7: 0 is the original photo and never goes to the server, while each of 1..7 owns
     * one bitmapN slot below and one server type string in loadRxml.
     */
    internal var imageType: Int = 0//0=默认图  1=皮克斯  2=3D卡通 3=天使 4=恶魔 5=手绘卡通 6=波普卡通  7=浮世绘卡通
    /**
     * One in-memory cache per styled result, filled by loadFinish for the matching imageType;
     * while a slot is non-null, toCreateComicImage reuses it instead of calling the server, and
     * toPictureComposition saves it.
     */
    var bitmap1: Bitmap? = null
    var bitmap2: Bitmap? = null
    var bitmap3: Bitmap? = null
    var bitmap4: Bitmap? = null
    var bitmap5: Bitmap? = null
    var bitmap6: Bitmap? = null
    var bitmap7: Bitmap? = null
    /**
     * Read from the "type" extra (default 1) and passed unchanged as the first argument of loadHS.
     */
    private var homeDisplayType = 1
    /**
     * Path from the "imageUri" extra; Glide loads it, readFileByBytes reads it for style 0, and
     * getFileByPath turns it into the file Luban compresses.
     */
    private var imageUris: String? = null
    /**
     * Created lazily by loading() and reused for every later request.
     */
    private var yjLoadingDialog: LoadingDialog? = null

    override fun setJkLayoutId(): Int {
        return R.layout.cdaourp_blmob_ltzw
    }

    /**
     * The extras are read before the two Glide calls because both load imageUris: the main preview
     * and a thumbnail that has a placeholder.
     */
    override fun initJkView(savedInstanceState: Bundle?) {
        val titleView = findViewById<RelativeLayout>(R.id.kmflbxo_miyux_hhlqky)
        StatusBarUtils.setPaddingSmart(this, titleView)
        // Without an intent the defaults stay: display type 1 and a null path.
        if (intent != null) {
            homeDisplayType = intent.getIntExtra("type", 1)
            imageUris = intent.getStringExtra("imageUri")
        }
        Glide.with(this).load(imageUris).into(findViewById<ImageView>(R.id.iobse_hshuh))
        Glide.with(this).load(imageUris).placeholder(R.mipmap.pvjn_ajxh).into(findViewById<ImageView>(R.id.yamojt_ands_thpsegi))
        // Set before initSelect so that only the original tile's marker is visible at start.
        imageType = 0
        initSelect()
        val saveButton = findViewById<TextView>(R.id.jlfkna_pmdyu)
        // toPictureComposition runs only inside the callback handed to loadFull, so saving waits
        // for that ad step.
        ClickUtils.doubleClick(saveButton, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadFull(this@ComicEditActivity) { toPictureComposition() }
            }
        })
        val ivBack = findViewById<ImageView>(R.id.nooj_cntouio)
        ivBack.setOnClickListener { finish() }

        // Every style tile below repeats this pattern; imageType changes only when the reward
        // callback runs, so a tap whose callback never fires leaves the selection as it was.
        val liuying = findViewById<RelativeLayout>(R.id.bnzp_pgrxjzk_ezwt)
        ClickUtils.doubleClick(liuying, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadDefaultReward(this@ComicEditActivity) {
                    imageType = 0
                    toCreateComicImage()
                }
            }
        })
        val picsai = findViewById<RelativeLayout>(R.id.aaaz_wirzr)
        ClickUtils.doubleClick(picsai, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadDefaultReward(this@ComicEditActivity) {
                    imageType = 1
                    toCreateComicImage()
                }
            }
        })
        val cartoon03d = findViewById<RelativeLayout>(R.id.wynh_ktmgxn)
        ClickUtils.doubleClick(cartoon03d, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadDefaultReward(this@ComicEditActivity) {
                    imageType = 2
                    toCreateComicImage()
                }
            }
        })
        val angel = findViewById<RelativeLayout>(R.id.zelnazg_wynchq_pyxcatp)
        ClickUtils.doubleClick(angel, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadDefaultReward(this@ComicEditActivity) {
                    imageType = 3
                    toCreateComicImage()
                }
            }
        })
        val devil = findViewById<RelativeLayout>(R.id.bkbtn_zszb_ygtk)
        ClickUtils.doubleClick(devil, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadDefaultReward(this@ComicEditActivity) {
                    imageType = 4
                    toCreateComicImage()
                }
            }
        })
        val handdrawn = findViewById<RelativeLayout>(R.id.hjsc_ylkbmnc_kyuw)
        ClickUtils.doubleClick(handdrawn, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadDefaultReward(this@ComicEditActivity) {
                    imageType = 5
                    toCreateComicImage()
                }
            }
        })
        val popkat = findViewById<RelativeLayout>(R.id.lycmxqa_vefad)
        ClickUtils.doubleClick(popkat, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadDefaultReward(this@ComicEditActivity) {
                    imageType = 6
                    toCreateComicImage()
                }
            }
        })
        val ukiyoe = findViewById<RelativeLayout>(R.id.pcfy_wykkkax)
        ClickUtils.doubleClick(ukiyoe, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadDefaultReward(this@ComicEditActivity) {
                    imageType = 7
                    toCreateComicImage()
                }
            }
        })
    }

    /**
     * Shows the one marker whose index equals imageType and hides the other seven; a value outside
     * 0..7 hides all of them.
     */
    private fun initSelect() {
        findViewById<View>(R.id.clnod_tnosx).visibility = if (imageType == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.assra_eldpwil).visibility = if (imageType == 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.bjcsa_hdrgey).visibility = if (imageType == 2) View.VISIBLE else View.GONE
        findViewById<View>(R.id.xszdnzu_kjebeod).visibility = if (imageType == 3) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ncklv_fqowluj).visibility = if (imageType == 4) View.VISIBLE else View.GONE
        findViewById<View>(R.id.mmfjw_acjyv).visibility = if (imageType == 5) View.VISIBLE else View.GONE
        findViewById<View>(R.id.dbtoc_qkhop).visibility = if (imageType == 6) View.VISIBLE else View.GONE
        findViewById<View>(R.id.jficsmn_qaeqx_oumf).visibility = if (imageType == 7) View.VISIBLE else View.GONE
    }

    override fun initJkData() {}

    internal fun toPictureComposition() {
        when (imageType) {
            0 -> {
                val path = ImageFileUtil.saveBitmap(ImageFileUtil.bytes2Bitmap(ImageFileUtil.readFileByBytes(imageUris)), this)
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))
                ToastUtils.showLong("保存完成")
                finish()
            }
            1 -> savePicture(bitmap1)
            2 -> savePicture(bitmap2)
            3 -> savePicture(bitmap3)
            4 -> savePicture(bitmap4)
            5 -> savePicture(bitmap5)
            6 -> savePicture(bitmap6)
            7 -> savePicture(bitmap7)
        }
    }

    /**
     * A null bitmap only shows a retry toast and keeps the screen open; any exception thrown while
     * saving or updating the store is caught and shown as a failure toast.
     */
    private fun savePicture(bitmap: Bitmap? = null) {
        try {
            if (bitmap != null) {
                val path = ImageFileUtil.saveBitmap(bitmap, this)
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, path)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/commic")
                // 最后通知图库更新
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))

                // The new path goes in at index 0, so the "templates" list stays newest first; an
                // empty list is replaced by a fresh ArrayList before the add, and the whole list
                // is then written back.
                var dataList = LocalDataStore.getInstance().getDataList<String>("templates")
                if (dataList.size > 0) {
                    dataList.add(0, path)
                } else {
                    dataList = ArrayList()
                    dataList.add(path)
                }
                LocalDataStore.getInstance().setDataList("templates", dataList)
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
     * Every path out of this method ends in unLoading, which closes the dialog that loading()
     * opens here; style keeps the imageType at request time so the reply can be checked against
     * the selection current when it arrives.
     */
    fun loadRxml() {
        loading()
        val style = imageType
        val type = when (imageType) {
            1 -> "pixar"
            2 -> "3d_cartoon"
            3 -> "angel"
            4 -> "demon"
            5 -> "amcartoon"
            6 -> "bopu_cartoon"
            7 -> "ukiyoe_cartoon"
            else -> ""
        }
        // Only imageType 0 or an out-of-range value gives an empty type; that path ends at once
        // with the error dialog.
        if (type.isEmpty()) {
            unLoading(false)
            return
        }

        // The photo is compressed before upload; onSuccess reads the compressed file's bytes and
        // DataCodec.encode turns them into the string image argument for loadHS.
        Luban.compress(this, ImageFileUtil.getFileByPath(imageUris))
                .putGear(4).launch(object : OnCompressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess(file: File?) {
                        val bytes = ImageFileUtil.readFileByBytes(file?.absolutePath)
                        val image = DataCodec.encode(bytes)
                        val comicApi = ComicApi()
                        comicApi.loadHS(homeDisplayType, image, "", "", -1, type, object : LoadCallback {
                            override fun finish(data: String) {
                                // Each callback switches to the UI thread with runOnUiThread
                                // before it touches dialogs or views.
                                runOnUiThread {
                                    unLoading(true)
                                    // The dialog closes whether or not the reply is kept: with
                                    // style 2 and imageType already 5, unLoading(true) runs,
                                    // loadFinish is skipped and bitmap2 stays null.
                                    if (style == imageType) loadFinish(data)
                                }
                            }

                            override fun error() {
                                runOnUiThread {
                                    unLoading(false)
                                }
                            }

                        })
                    }

                    // If compression fails, no request is sent and the user sees the error dialog.
                    override fun onError(e: Throwable?) {
                        runOnUiThread {
                            unLoading(false)
                        }
                    }

                })
    }

    /**
     * Files the result under imageType. loadRxml calls it only while the requested style is still
     * the selected one; a result for a style left meanwhile is dropped and fetched again later.
     */
    internal fun loadFinish(data: String) {
        // Once the activity is destroyed, neither the decode nor the Glide load into its views
        // runs.
        if (isDestroyed) return
        // Each branch decodes the reply string back to bytes, builds a bitmap, stores it in the
        // slot for the current imageType and shows it in the main preview.
        when (imageType) {
            1 -> {
                bitmap1 = ImageFileUtil.bytes2Bitmap(DataCodec.decode(data))
                Glide.with(this).load(bitmap1).into(findViewById<ImageView>(R.id.iobse_hshuh))
            }
            2 -> {
                bitmap2 = ImageFileUtil.bytes2Bitmap(DataCodec.decode(data))
                Glide.with(this).load(bitmap2).into(findViewById<ImageView>(R.id.iobse_hshuh))
            }
            3 -> {
                bitmap3 = ImageFileUtil.bytes2Bitmap(DataCodec.decode(data))
                Glide.with(this).load(bitmap3).into(findViewById<ImageView>(R.id.iobse_hshuh))
            }
            4 -> {
                bitmap4 = ImageFileUtil.bytes2Bitmap(DataCodec.decode(data))
                Glide.with(this).load(bitmap4).into(findViewById<ImageView>(R.id.iobse_hshuh))
            }
            5 -> {
                bitmap5 = ImageFileUtil.bytes2Bitmap(DataCodec.decode(data))
                Glide.with(this).load(bitmap5).into(findViewById<ImageView>(R.id.iobse_hshuh))
            }
            6 -> {
                bitmap6 = ImageFileUtil.bytes2Bitmap(DataCodec.decode(data))
                Glide.with(this).load(bitmap6).into(findViewById<ImageView>(R.id.iobse_hshuh))
            }
            7 -> {
                bitmap7 = ImageFileUtil.bytes2Bitmap(DataCodec.decode(data))
                Glide.with(this).load(bitmap7).into(findViewById<ImageView>(R.id.iobse_hshuh))
            }
        }
    }

    /**
     * resetui runs first, so the markers move and the main preview gets a new load before any
     * cache check or server call is made.
     */
    internal fun toCreateComicImage() {
        resetui()
        when (imageType) {
            // Style 0 needs no request and reloads the original path.
            0 -> Glide.with(this).load(imageUris).into(findViewById<ImageView>(R.id.iobse_hshuh))
            1 -> if (bitmap1 == null) loadRxml() else Glide.with(this).load(bitmap1).into(findViewById<ImageView>(R.id.iobse_hshuh))
            2 -> if (bitmap2 == null) loadRxml() else Glide.with(this).load(bitmap2).into(findViewById<ImageView>(R.id.iobse_hshuh))
            3 -> if (bitmap3 == null) loadRxml() else Glide.with(this).load(bitmap3).into(findViewById<ImageView>(R.id.iobse_hshuh))
            4 -> if (bitmap4 == null) loadRxml() else Glide.with(this).load(bitmap4).into(findViewById<ImageView>(R.id.iobse_hshuh))
            5 -> if (bitmap5 == null) loadRxml() else Glide.with(this).load(bitmap5).into(findViewById<ImageView>(R.id.iobse_hshuh))
            6 -> if (bitmap6 == null) loadRxml() else Glide.with(this).load(bitmap6).into(findViewById<ImageView>(R.id.iobse_hshuh))
            7 -> if (bitmap7 == null) loadRxml() else Glide.with(this).load(bitmap7).into(findViewById<ImageView>(R.id.iobse_hshuh))
        }
    }

    /**
     * Updates the markers, then starts a new Glide load into the main preview, which takes the
     * place of any load still pending for that view.
     */
    private fun resetui() {
        initSelect()
        Glide.with(this).load("").into(findViewById<ImageView>(R.id.iobse_hshuh))
    }

    /**
     * Only one LoadingDialog exists per activity: it is built on first use and shown again on
     * later calls.
     */
    private fun loading() {
        if (yjLoadingDialog == null) {
            yjLoadingDialog = LoadingDialog(this)
            yjLoadingDialog?.show()
        } else
            yjLoadingDialog!!.show()
    }

    /**
     * On failure the error dialog opens before the loading dialog is dismissed; the isShowing
     * check skips dismiss when the dialog is already hidden.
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

    /**
     * The dialog is dismissed before super.onDestroy so its window does not outlive the activity.
     */
    override fun onDestroy() {
        yjLoadingDialog?.dismiss()
        super.onDestroy()
    }
}
