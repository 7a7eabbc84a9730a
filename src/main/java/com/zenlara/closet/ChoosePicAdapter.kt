/*
 * Two layouts are registered by item type, but convert binds only type 1, so the camera cell keeps
 * its static layout. A photo loads its url centre-cropped with a placeholder, and the mark's
 * background follows isChecked. Child clicks are registered for lcltqof_jzwyu and umuu_spjc_opwg,
 * and the owner's item-child click listener tells them apart by view id.
 */
package com.zenlara.closet

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvoro.rroadk.PictureItem as PicItem
import com.cq.camera.rzxj.R

/**
 * Gallery grid of the closet picker: type 1 is a photo (tap toggles it), type 2 the camera cell.
 */
class ChoosePicAdapter(dataList: MutableList<PicItem>) : BaseMultiItemQuickAdapter<PicItem, BaseViewHolder>(dataList) {

    init {
        addItemType(1, R.layout.closet_pic_item)
        addItemType(2, R.layout.closet_pic_camera)
        addChildClickViewIds(R.id.lcltqof_jzwyu, R.id.umuu_spjc_opwg)
    }

    override fun convert(holder: BaseViewHolder, item: PicItem) {
        if (holder.itemViewType == 1) {
            val options = RequestOptions().centerCrop().placeholder(R.mipmap.hhglk_fxtxye)
            Glide.with(holder.itemView).load(item.url).apply(options).into(holder.getView<ImageView>(R.id.lcltqof_jzwyu))
            holder.setBackgroundResource(R.id.closet_pic_mark, if (item.isChecked) R.drawable.closet_mark_on else R.drawable.closet_mark_off)
        }
    }
}
