/*
 * Lets the user pick photos from the device's MediaStore images, shown in a 4-column grid whose
 * first cell opens the camera. Ticking or unticking a photo changes choosePicUrlList, which feeds
 * the horizontal strip of picked photos, the count label and whether the confirm button is
 * enabled. Removing a photo from the strip unticks it in the grid. Confirming with at most 50
 * photos shows a progress dialog for 1200 ms, then opens WardrobeAddActivity with the list and
 * closes this screen. The grid is rescanned whenever the activity restarts, for example after
 * returning from the camera.
 */
package com.zenlara.closet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cq.camera.rzxj.R
import com.bramerel.camera.ui.CameraActivity
import com.calvoro.rroadk.PictureItem as PicItem
import com.lanrevik.oosidjfks.dduaizj.mcnjks.CheckedPicAdapter
import com.common.utils.ClickUtils
import com.common.utils.SpUtils2
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.app.ui.base.BaseActivity
import com.ads.loader.checkPermisssion
import com.ads.loader.loadGGNative
import com.ads.loader.loadInter
import com.ads.loader.permissionCarme

import java.io.File

import kotlinx.android.synthetic.main.qouzwc_opxj_ysnnfx.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PicSelectActivity : BaseActivity() {

    /**
     * The grid's backing list; every rescan empties it and refills it in place, with the camera
     * cell at index 0.
     */
    val dataList = mutableListOf<PicItem>()
    var choosePicAdapter: ChoosePicAdapter? = null
    var checkedPicAdapter = CheckedPicAdapter()

    /**
     * Picked paths in the order they were picked; an index here equals the same item's index in
     * the strip, because the strip is always set from this list.
     */
    val choosePicUrlList = arrayListOf<String>()
    private var again:String?=null
    override fun setJkLayoutId(): Int {
        return R.layout.qouzwc_opxj_ysnnfx
    }

    override fun initJkView(savedInstanceState: Bundle?) {
        SpUtils2.set("isFirst", true)
        SpUtils2.set("isFirst3", true)
        StatusBarUtils.setPaddingSmart(this, spjeiy_yacautl)
        StatusBarUtils.darkMode(this)
        loadGGNative(this, ygjsf_gizcuou_cczof)
        again = intent.getStringExtra("again")
        // Four columns; the span lookup below lets the camera cell fill a whole row.
        val gridLayoutManager = GridLayoutManager(this, 4)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        jpyj_zknh.layoutManager = gridLayoutManager
        // With no animator, notifyItemChanged redraws a cell without the default change fade.
        jpyj_zknh.itemAnimator = null
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        yfwgv_eikslf.layoutManager = linearLayoutManager
        yfwgv_eikslf.itemAnimator = null
        yfwgv_eikslf.adapter = checkedPicAdapter
        refreshPhotoList()
        ClickUtils.doubleClick(wubm_emntg, object : ClickUtils.OnEvent {
            override fun onEventClick() {
        finish()
            }
        })
        ClickUtils.doubleClick(ykrlcf_glsy_gnjiop, object : ClickUtils.OnEvent {
            override fun onEventClick() {
        // Exactly 50 photos still pass; 51 or more only show the toast.
        if (choosePicUrlList.size>50){
            ToastUtils.showShort("图片不能超过50张")
        }else{
            loadInter(this@PicSelectActivity) {
                showProgressDialog(R.string.byuzy_znmwwhk)

                // The progress dialog stays up for 1200 ms before the next screen opens; finish()
                // removes this screen from the back stack.
                GlobalScope.launch {
                    delay(1200)
                    dismissProgressDialog()

                    val intent = Intent(this@PicSelectActivity, WardrobeAddActivity::class.java)
                    intent.putStringArrayListExtra("imageUriList", choosePicUrlList)
                    startActivity(intent)
                    finish()
                }
            }

        }

            }
        })
        // The strip reports a position in its own list, which is also the index into
        // choosePicUrlList.
        checkedPicAdapter.setOnDeleteButtonListener(object : CheckedPicAdapter.OnDeleteButtonListener{
            override fun delete(position: Int) {
                loadInter(this@PicSelectActivity) {
                    // The grid item is looked up by the path at this index before the path is
                    // removed, since the lookup needs it.
                    // A photo whose file went away since it was picked is no longer in the grid.
                    val pickedItem =
                        dataList.findLast { it.url == choosePicUrlList[position] }
                    pickedItem?.isChecked = false
                    choosePicAdapter!!.notifyDataSetChanged()
                    // After the removal, the strip, the count and the button state are all rebuilt
                    // from the shorter list; an empty list disables the button.
                    choosePicUrlList.removeAt(position);

                    checkedPicAdapter.setList(choosePicUrlList)
                     snmc_stqmlep_arcfyl.text = choosePicUrlList.size.toString()
                    ykrlcf_glsy_gnjiop.isEnabled = choosePicUrlList.size > 0
                }
            }
        })

    }

    override fun initJkData() {
        choosePicAdapter = ChoosePicAdapter(dataList)
        // A view type 2 cell (the camera cell) spans all 4 columns, and every other cell spans 1.
        choosePicAdapter?.setGridSpanSizeLookup { gridLayoutManager, viewType, position ->
            if (viewType == 1) {
                1
            }else if (viewType == 2) {
                4
            } else {
                1
            }
        }
        // Example: ticking A and then B gives [A, B]; unticking A removes A by value and leaves
        // [B], so the strip shifts to match.
        choosePicAdapter?.setOnItemChildClickListener { adapter, view, i ->
            val itemBean = adapter.data[i] as PicItem
            when (view.id) {
                R.id.lcltqof_jzwyu->{
                    itemBean.isChecked = !itemBean.isChecked
                    if (itemBean.isChecked) {
                        choosePicUrlList.add(itemBean.url)
                    } else {
                        choosePicUrlList.remove(itemBean.url)
                    }

                    // Only the tapped cell is rebound, and the strip scrolls to its last entry so
                    // the newest pick is visible.
                    choosePicAdapter?.notifyItemChanged(i)
                    checkedPicAdapter.setList(choosePicUrlList)
                    if (choosePicUrlList.size > 0) {
                        yfwgv_eikslf.smoothScrollToPosition(choosePicUrlList.size-1)
                        ykrlcf_glsy_gnjiop.isEnabled = true
                    } else {
                        ykrlcf_glsy_gnjiop.isEnabled = false
                    }
                     snmc_stqmlep_arcfyl.text = choosePicUrlList.size.toString()
                }
                // The camera cell opens the camera through takePhoto.
                R.id.umuu_spjc_opwg->{
                    takePhoto()
                }
            }

        }
        jpyj_zknh.adapter = choosePicAdapter
    }

    /**
     * Rescans MediaStore and refreshes the grid, the camera cell (view type 2) first; while the
     * adapter is still null only dataList is filled.
     */
    private fun refreshPhotoList() {
        getSystemPhotoList(this)
        // getSystemPhotoList empties dataList first, so the camera cell always ends up alone at
        // index 0, even when the scan finds nothing.
        dataList.add(0, PicItem("", 2))
        choosePicAdapter?.setList(dataList)
    }

    private fun takePhoto() {
        // openCamera runs only from this callback, with request code 1.
        checkPermisssion(this,permissionCarme,1){
         openCamera()
        }
    }

    private fun openCamera() {
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra("isTake", true)
        startActivity(intent)

    }
    override fun onRestart() {
        super.onRestart()
        // Photos taken while away show up here, and photos already picked stay ticked because
        // their paths remain in choosePicUrlList.
        refreshPhotoList()
    }
    /**
     * 获取手机图片
     */
    private fun getSystemPhotoList(context: Context): List<String>? {
        // Emptied first so a rescan does not add the same photos twice.
        dataList.clear()
        val imagePaths: MutableList<String> = ArrayList()
        //扫描获取SD卡的图片
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver = context.contentResolver
        // A null projection returns all columns, including DATA.
        val cursor = contentResolver.query(uri, null, null, null, null)
        if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                //获取图片的路径
                val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val path = cursor.getString(pathIndex)
                // The text after the last dot is taken as the extension; "/a/IMG_1.JPG" gives
                // "JPG", then "jpg", which matches. A path with no dot yields the whole path.
                val substring = path.substring(path.lastIndexOf(".") + 1, path.length)
                val sub = substring.lowercase()
                when (sub) {
                    "bmp", "jpg", "png", "jpeg" -> {
                        //验证这个路径下的文件是否存在
                        val file = File(path)
                        // Drops rows whose file is no longer on disk.
                        if (file.exists()) {
                            imagePaths.add(path)
                        }
                    }
                }
            }
            // Items are added in reverse cursor order; view type 1 takes one grid cell. A path that
            // is already picked shows ticked after a rescan.
            imagePaths.reversed().forEach {
                val picItem = PicItem(it,1).apply { isChecked = it in choosePicUrlList }
                dataList.add(picItem)

            }
            cursor.close()
            // refreshPhotoList ignores this list and uses dataList instead.
            return imagePaths
        }
        // A null or empty cursor leaves dataList empty and returns null.
        cursor?.close()
        return null
    }


}
