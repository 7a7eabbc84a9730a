/*
 * Lets the user pick pictures from the device's image store for a jigsaw puzzle. A rescan fills
 * dataList, which backs the four-column grid. Ticking a grid cell adds its path to
 * choosePicUrlList, and that list drives the horizontal strip and the counter text. Deleting from
 * the strip clears the matching tick. Once 2 to 6 paths are picked, the next button opens
 * JigsawPuzzleActivity with them, and this screen closes when that activity returns RESULT_OK.
 */
package com.lanrevik.oosidjfks.dduaizj

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.cq.camera.rzxj.R
import com.common.utils.ClickUtils
import com.common.utils.SpUtils2
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.lanrevik.oosidjfks.dduaizj.mcnjks.CheckedPicAdapter
import com.lanrevik.oosidjfks.dduaizj.mcnjks.ChoosePicAdapter
import com.app.ui.base.BaseActivity
import com.ads.loader.checkPermisssion
import com.ads.loader.loadInter
import com.ads.loader.permissionExternal
import com.calvoro.rroadk.PictureItem

import java.io.File

import kotlinx.android.synthetic.main.sxdyhb_mrfwy.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChoosePictureTTBaseActivity : BaseActivity() {
    var again:String?=null
    var isCameraToGallery=false
    var jigsawChoosePicAdapter: ChoosePicAdapter? = null
    var jigsawCheckedPicAdapter: CheckedPicAdapter = CheckedPicAdapter()

    /**
     * Request code for the puzzle screen, matched again in onActivityResult.
     */
    val PUZZLEPICTURE = 2
    var intentType = 1
    /**
     * Grid rows, rebuilt by every getSystemPhotoList call; each row's isChecked mirrors membership
     * in choosePicUrlList.
     */
    private val dataList = mutableListOf<PictureItem>()
    /**
     * Picked paths in the order they were ticked; this list is what the puzzle screen receives.
     */
    val choosePicUrlList = ArrayList<String>()
    /**
     * Runs at setup and on every restart, so pictures added or deleted while away show up; the ?.
     * skips the refresh if the grid adapter does not exist yet.
     */
    private fun checkAndRequestPermission(){
        checkPermisssion(this, permissionExternal, 2) {
            getSystemPhotoList(this@ChoosePictureTTBaseActivity)
            jigsawChoosePicAdapter?.setList(dataList)
        }
    }
    override fun initJkView(savedInstanceState: Bundle?) {
        SpUtils2.set("isedit", true)
        SpUtils2.set("isFirst", true)
        StatusBarUtils.setPaddingSmart(this, spjeiy_yacautl)
        StatusBarUtils.darkMode(this)

        // Defaults to 1 and is handed to ChoosePicAdapter in initJkData.
        intentType = intent.getIntExtra("type", 1)
        again=intent.getStringExtra("again")
        isCameraToGallery=intent.getBooleanExtra("isCameraToGallery",false)
        jpyj_zknh.layoutManager = GridLayoutManager(this, 4).apply {
            orientation = GridLayoutManager.VERTICAL
        }
        jpyj_zknh.itemAnimator = null
        yfwgv_eikslf.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        yfwgv_eikslf.itemAnimator = null
        yfwgv_eikslf.adapter = jigsawCheckedPicAdapter

        checkAndRequestPermission()

        ClickUtils.doubleClick(wubm_emntg,object : ClickUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        ClickUtils.doubleClick(vtkisi_fkpg,object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@ChoosePictureTTBaseActivity){
                    // The allowed count is 2 to 6 inclusive: 1 or 7 picks only shows a toast,
                    // while 2 or 6 go ahead.
                    if (choosePicUrlList.size < 2) {
                        ToastUtils.showShort("请选择至少2张图片")
                    } else if (choosePicUrlList.size > 6) {
                        ToastUtils.showShort("图片不能超过6张")
                    } else {
                        showProgressDialog(R.string.byuzy_znmwwhk)
                        // Keeps the progress dialog up for 1.2 s before starting the puzzle
                        // screen.
                        GlobalScope.launch{
                            delay(1200)
                            dismissProgressDialog()

                            val intent = Intent(this@ChoosePictureTTBaseActivity, JigsawPuzzleActivity::class.java)
                            intent.putStringArrayListExtra("imageUriList", choosePicUrlList)
                            startActivityForResult(intent,PUZZLEPICTURE)
                        }
                    }
                }
            }
        })

        jigsawCheckedPicAdapter.setOnDeleteButtonListener( object : CheckedPicAdapter.OnDeleteButtonListener{
            override fun delete(position: Int) {
                // Look the picture up by URL before removing it, because position indexes
                // choosePicUrlList and would point at the next entry once removed. A picture whose
                // file went away since it was picked is no longer in the grid.
                val item = dataList.firstOrNull { it.url == choosePicUrlList[position] }
                item?.isChecked = false
                // The item's grid position is not known here, so the whole grid is redrawn.
                jigsawChoosePicAdapter!!.notifyDataSetChanged()
                choosePicUrlList.removeAt(position)
                jigsawCheckedPicAdapter.setList(choosePicUrlList)
                snmc_stqmlep_arcfyl.text = choosePicUrlList.size.toString()
            }
        } )
    }

    /**
     * Picks survive the rescan because choosePicUrlList is kept and the rebuilt rows are re-ticked
     * from it.
     */
    override fun onRestart() {
        super.onRestart()
        checkAndRequestPermission()
    }

    override fun initJkData() {
        jigsawChoosePicAdapter = ChoosePicAdapter(dataList, intentType).apply {
            // Of the 4 grid columns, view type 2 spans 3 and every other type spans 1.
            setGridSpanSizeLookup { _, viewType, _ ->
                if (viewType == 1) {
                    1
                } else if (viewType == 2) {
                    3
                } else {
                    1
                }
            }
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.data[position] as PictureItem
                // Both checks below run on any child click, including one that would untick, so an
                // unreadable picture or one taller than 3000 px (say 4000) is never toggled.
                val bitmap = BitmapFactory.decodeFile(item.url)
                if (bitmap == null) {
                    ToastUtils.showShort("该图片显示错误，请选择其他图片")
                    return@setOnItemChildClickListener
                }
                if(bitmap.height>3000){
                    ToastUtils.showShort("该图片过大，请选择其他图片")
                    return@setOnItemChildClickListener
                }

                // Only the check view toggles a pick; other child views do nothing past the
                // checks.
                if (view.id == R.id.suyi_yxnk) {
                    item.isChecked = !item.isChecked
                    if (item.isChecked) {
                        choosePicUrlList.add(item.url)
                    } else {
                        // A path is added only once per tick, so removing its first occurrence
                        // undoes that tick.
                        choosePicUrlList.remove(item.url)
                    }
                    jigsawChoosePicAdapter!!.notifyItemChanged(position)
                    jigsawCheckedPicAdapter.setList(choosePicUrlList)
                    // Scrolls the strip to the newest pick; the guard avoids scrolling to index -1
                    // when nothing is picked.
                    if (choosePicUrlList.size > 0) yfwgv_eikslf.smoothScrollToPosition(choosePicUrlList.size -1)
                    snmc_stqmlep_arcfyl.text = choosePicUrlList.size.toString()
                }
            }
        }
        jpyj_zknh.adapter = jigsawChoosePicAdapter
    }

    override fun setJkLayoutId(): Int {
        return R.layout.sxdyhb_mrfwy
    }



    /**
     * Rebuilds dataList as a side effect; callers ignore the returned list, which is null when the
     * cursor is null or has no rows.
     */
    private fun getSystemPhotoList(context: Context): MutableList<String>? {
        // Cleared first so a rescan does not duplicate rows; on a null or empty cursor the grid is
        // left empty.
        dataList.clear()
        val resultList = ArrayList<String>()
        val mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val mContentResolver = context.contentResolver

        // 查询全部图片，再按扩展名筛选 jpg、png、jpeg、bmp
        val mCursor = mContentResolver.query(
            mImageUri, null, null, null,
            null
        )
        if (mCursor == null) {
            return null
        }
        if (mCursor.count > 0) {
            while (mCursor.moveToNext()) {
                // 获取图片的路径
                val path =
                    mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                // Takes the text after the last dot, e.g. "/x/a.JPG" gives "JPG", then lowercased
                // "jpg"; a path with no dot yields the whole path and is skipped.
                var fileType = path.substring(path.lastIndexOf(".") + 1, path.length)
                fileType = fileType.lowercase()
                when (fileType) {
                    "jpg", "png", "jpeg","bmp" -> {
                        // Store rows whose file no longer exists are dropped.
                        if (!File(path).exists()) continue
                        resultList.add(path)
                    }

                    else -> {

                    }
                }

            }
            // The query passes no sort order, so the grid shows the matching rows in the reverse
            // of the cursor's order. A path that is already picked shows ticked after a rescan.
            resultList.reversed().forEach { path->
                val pictureItem = PictureItem(path, 1).apply { isChecked = path in choosePicUrlList }
                dataList.add(pictureItem)
            }
            mCursor.close()
            return resultList
        }
        mCursor.close()
        return null
    }

    /**
     * Any other result, such as backing out of the puzzle, leaves this screen open with its picks
     * intact.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode==RESULT_OK){
            if(requestCode==PUZZLEPICTURE){
                finish()
            }
        }
    }

}
