/*
 * Lists the device's photos and hands the tapped one on to the next screen. BaseActivity runs
 * initJkView before initJkData, so intentType is read from the intent before the adapter receives
 * it. For types other than 1, 12 and 13, the photo file is read, encoded with DataCodec and posted
 * through ComicApi. The reply is then decoded back into a bitmap on the UI thread. A failed
 * request or a reply that does not decode to an image shows ErrorDialog.
 */
package com.app.feature.ui.edit

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.cq.camera.rzxj.R
import com.common.utils.DataCodec
import com.common.utils.ImageFileUtil
import com.common.utils.StatusBarUtils
import com.app.feature.comic.compose.ComicComposeActivity
import com.app.feature.comic.compose.ComicEditActivity
import com.app.feature.comic.dialog.ErrorDialog
import com.app.ui.base.BaseActivity
import com.bramerel.app.home.ComicApi
import com.bramerel.app.home.LoadCallback
import com.calvoro.rroadk.PictureItem
import com.lanrevik.oosidjfks.dduaizj.ImgEnhanceTTBaseActivity
import com.lanrevik.oosidjfks.dduaizj.mcnjks.ChoosePicAdapter
import java.io.File

// Picks one device photo for the function chosen in FunctionSelectActivity ("type") and routes it:
// 1 -> ComicEditActivity, 12 and 13 -> ComicComposeActivity, any other type is processed by the
// image service and shown in ImgEnhanceTTBaseActivity next to the original.
class EditActivity : BaseActivity() {

    /**
     * Defaults to 1 when the intent has no "type" extra, so a plain start routes to
     * ComicEditActivity.
     */
    private var intentType = 1
    private val dataList = mutableListOf<PictureItem>()

    override fun setJkLayoutId(): Int = R.layout.home_edit

    override fun initJkView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.home_title_bar))
        StatusBarUtils.darkMode(this, true)
        intentType = intent.getIntExtra("type", 1)
        findViewById<ImageView>(R.id.home_back).setOnClickListener { finish() }
    }

    override fun initJkData() {
        loadPhotos()
        val adapter = ChoosePicAdapter(dataList, intentType)
        // The click position indexes dataList directly, which works because the adapter is given
        // the same list that loadPhotos has just filled.
        adapter.setOnItemChildClickListener { _, _, position -> toNext(dataList[position].url) }
        findViewById<RecyclerView>(R.id.home_photos).adapter = adapter
    }

    // jpg, png, jpeg and bmp files that still exist, newest row first.
    private fun loadPhotos() {
        // query may return null, in which case the list stays empty.
        val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA), null, null, null
        ) ?: return
        cursor.use {
            while (it.moveToNext()) {
                val path = it.getString(0) ?: continue
                // The extension test ignores case: "IMG.JPG" passes, while "a.webp" fails, and so
                // does a name with no dot, because substringAfterLast then returns the whole name.
                if (path.substringAfterLast('.').lowercase() in listOf("jpg", "png", "jpeg", "bmp") && File(path).exists()) {
                    // Inserting at index 0 reverses the cursor order, so the last row the cursor
                    // returns is shown first.
                    dataList.add(0, PictureItem(path, 1))
                }
            }
        }
    }

    private fun toNext(path: String) {
        when (intentType) {
            1 -> startActivity(Intent(this, ComicEditActivity::class.java).putExtra("type", intentType).putExtra("imageUri", path))
            12, 13 -> startActivity(Intent(this, ComicComposeActivity::class.java).putExtra("type", intentType).putExtra("imageUri", path))
            else -> process(path)
        }
    }

    private fun process(path: String) {
        showProgressDialog(R.string.foundation_processing)
        // The whole file is read and encoded on the calling thread before the request is sent.
        val image = DataCodec.encode(ImageFileUtil.readFileByBytes(path))
        ComicApi().loadHS(intentType, image, "", "", -1, "", object : LoadCallback {
            override fun finish(data: String) {
                // LoadCallback is called on a background thread, so the dialog and navigation work
                // is posted to the UI thread.
                runOnUiThread {
                    dismissProgressDialog()
                    val bitmap = ImageFileUtil.bytes2Bitmap(DataCodec.decode(data))
                    // A null bitmap, from data that does not decode to an image, shows ErrorDialog
                    // instead of the result screen.
                    if (bitmap == null) {
                        ErrorDialog(this@EditActivity).show()
                    } else {
                        startActivity(
                            Intent(this@EditActivity, ImgEnhanceTTBaseActivity::class.java)
                                .putExtra("savePath", ImageFileUtil.saveBitmap(bitmap, this@EditActivity))
                                .putExtra("firstImage", path)
                        )
                    }
                }
            }

            override fun error() {
                runOnUiThread {
                    dismissProgressDialog()
                    ErrorDialog(this@EditActivity).show()
                }
            }
        })
    }
}
