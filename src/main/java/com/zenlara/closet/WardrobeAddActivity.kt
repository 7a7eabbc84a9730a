/*
 * Lets the user file a batch of images, whose URI strings arrive in the launching intent, under
 * one clothing subcategory. wardrobeCategories builds the list shown in a three-column grid. A tap
 * there, once loadInter runs its block, stores the choice in wardrobeInfo and sets whether the
 * save button is enabled. Saving looks up the stored entry with the same parentId and id, appends
 * one AlbumSection per URI and checks the 50-item cap. It then writes wardrobeInfo through
 * WardrobeRepository inside loadFull and closes the screen.
 */
package com.zenlara.closet

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cq.camera.rzxj.R
import com.common.utils.ClickUtils
import com.common.utils.StatusBarUtils
import com.common.utils.ToastUtils
import com.app.ui.base.BaseActivity
import com.ads.loader.loadFull
import com.ads.loader.loadInter

class WardrobeAddActivity : BaseActivity() {

    /**
     * Stays null when the intent carries no "imageUriList" extra; every use goes through a
     * null-safe call or the isNullOrEmpty check.
     */
    private var imageUrisList: ArrayList<String>? = null

    private var addWardrobeAdapter: AlbumSectionAdapter? = null
    /**
     * Placeholder selection with -1 ids; it is replaced only by a tap in the grid.
     */
    var wardrobeInfo = AlbumSection(-1, "", "", -1, -1)

    override fun initJkView(savedInstanceState: Bundle?) {
        StatusBarUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.jaaycqa_zsbmmjb_fzmtf))
        StatusBarUtils.darkMode(this)

        imageUrisList = intent?.getStringArrayListExtra("imageUriList")


        findViewById<RecyclerView>(R.id.enyw_gltx_yfak).layoutManager = GridLayoutManager(this, 3)
        addWardrobeAdapter = AlbumSectionAdapter(wardrobeCategories())
        // The selection and the save button's state change only inside loadInter's block, so
        // nothing is updated until that block is invoked.
        addWardrobeAdapter?.then = { position, wardrobe, isClick ->
            loadInter(this) {
                wardrobeInfo = wardrobe
                findViewById<TextView>(R.id.rvpqmfk_xlitd_zsentg).isEnabled = isClick
            }
        }
        findViewById<RecyclerView>(R.id.enyw_gltx_yfak).adapter = addWardrobeAdapter



        // Both this view and the one below simply close the screen without saving.
        ClickUtils.doubleClick(findViewById<ImageView>(R.id.gicwom_gibkg), object : ClickUtils.OnEvent{
            override fun onEventClick() {
                finish()
            }
        })



        ClickUtils.doubleClick(findViewById<ImageView>(R.id.uquika_gbte), object : ClickUtils.OnEvent{
            override fun onEventClick() {
                finish()
            }
        })


        ClickUtils.doubleClick(findViewById<TextView>(R.id.rvpqmfk_xlitd_zsentg), object : ClickUtils.OnEvent{
            override fun onEventClick() {
                // Only the last stored entry whose parentId and id both match is used; with no
                // match, wardrobes starts as a new empty list.
                val wardrobeList = WardrobeRepository.getWardrobeList()
                var wardrobes: ArrayList<AlbumSection> = arrayListOf()
                if (wardrobeList.size > 0) {
                    for (item in wardrobeList) {
                        if (item.parentId == wardrobeInfo.parentId && item.id == wardrobeInfo.id) {
                            wardrobes = item.wardrobes
                        }
                    }
                }

                // Refuses when the chosen subcategory already holds 50 items, before any image is
                // appended.
                if (wardrobes.size >= 50) {
                    ToastUtils.showShort("每个分类最多可添加50件衣服")
                    return
                }
                imageUrisList?.let { uris ->
                    if (uris.size > 0) {
                        for (i in 0 until uris.size) {
                            // Each new item's id is the list size at that moment, so ids continue
                            // the existing numbering: with 3 stored items, two URIs get ids 3 and
                            // 4.
                            wardrobes.add(AlbumSection(wardrobes.size, "", uris[i], wardrobeInfo.parentId, wardrobeInfo.id))
                        }
                    }
                }

                // Catches a batch that pushes the total past 50, for example 48 stored plus 5 new
                // gives 53.
                if (wardrobes.size > 50) {
                    ToastUtils.showShort("每个分类最多可添加50件衣服")
                    return
                }
                // The list is attached and persisted only once loadFull runs its block.
                loadFull(this@WardrobeAddActivity) {
                    wardrobeInfo.wardrobes = wardrobes
                    WardrobeRepository.insertWardrobe(wardrobeInfo)
                    finish()
                }
            }
        })

    }




    override fun initJkData() {
        // Skipped when the extra was missing or empty, leaving the count and preview views as they
        // are.
        if (!imageUrisList.isNullOrEmpty()) {
            findViewById<TextView>(R.id.nczgkd_lpmtvi).setText(imageUrisList?.size.toString())
            var options = RequestOptions().centerCrop().placeholder(R.mipmap.hhglk_fxtxye).error(R.mipmap.hhglk_fxtxye)
            // Previews only the first URI, center-cropped, with the same image used as placeholder
            // and on load error.
            Glide.with(this).load(imageUrisList!![0]).apply(options).into(findViewById<ImageView>(R.id.dtmf_hvnyt))
        }

    }



    /**
     * Header rows take -1 as the fourth argument; child rows take their header's first argument
     * there, and child ids restart at 0 in each group. A child is therefore identified by the pair
     * (parentId, id): the item after the first header is (id 0, parentId 0).
     */
    private fun wardrobeCategories(): MutableList<AlbumSection> {
        val urls = mutableListOf<AlbumSection>()

        // 上装
        urls.add(AlbumSection(0, "上装", "", -1))
        urls.add(AlbumSection(0, "短袖", "", 0))
        urls.add(AlbumSection(1, "长袖", "", 0))
        urls.add(AlbumSection(2, "卫衣", "", 0))
        urls.add(AlbumSection(3, "毛衣" , "", 0))
        urls.add(AlbumSection(4, "秋衣", "", 0))
        urls.add(AlbumSection(5, "其他", "", 0))

        // 下装
        urls.add(AlbumSection(1, "下装", "", -1))
        urls.add(AlbumSection(0, "短下装", "", 1))
        urls.add(AlbumSection(1, "长裤", "", 1))
        urls.add(AlbumSection(2, "长裙", "", 1))
        urls.add(AlbumSection(3, "棉裤", "", 1))
        urls.add(AlbumSection(4, "其他", "", 1))

        // 套装
        urls.add(AlbumSection(2, "套装", "", -1))
        urls.add(AlbumSection(0, "夏装套装", "", 2))
        urls.add(AlbumSection(1, "长袖连衣裙", "", 2))
        urls.add(AlbumSection(2, "秋装套装", "", 2))
        urls.add(AlbumSection(3, "冬装套装", "", 2))

        // 外套
        urls.add(AlbumSection(3, "外套", "", -1))
        urls.add(AlbumSection(0, "薄外套", "", 3))
        urls.add(AlbumSection(1, "厚外套", "", 3))
        urls.add(AlbumSection(2, "羽绒服", "", 3))

        // 配饰
        urls.add(AlbumSection(4, "配饰", "", -1))
        urls.add(AlbumSection(0, "包包", "", 4))
        urls.add(AlbumSection(1, "围巾", "", 4))
        urls.add(AlbumSection(2, "毛呢帽", "", 4))
        urls.add(AlbumSection(3, "鸭舌帽", "", 4))
        urls.add(AlbumSection(4, "其他", "", 4))

        // 鞋子
        urls.add(AlbumSection(5, "鞋子", "", -1))
        urls.add(AlbumSection(0, "帆布鞋", "", 5))
        urls.add(AlbumSection(1, "马丁靴", "", 5))
        urls.add(AlbumSection(2, "凉拖鞋", "", 5))
        urls.add(AlbumSection(3, "运动鞋", "", 5))
        urls.add(AlbumSection(4, "其他", "", 5))

        return urls
    }


    /**
     * Supplies the layout that the views looked up by id in initJkView and initJkData come from.
     */
    override fun setJkLayoutId() = R.layout.cossm_bvut_tusqlb


}
