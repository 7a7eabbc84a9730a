/*
 * Each cell loads its item's url with Glide, centre-cropped, with the same resource as placeholder
 * and error image. A long press passes the pressed view and its item to the callback from setThen,
 * and the owner decides what happens next.
 */
package com.zenlara.closet.ui

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cq.camera.rzxj.R
import com.zenlara.closet.AlbumSection

/**
 * Two-column grid of clothes pictures; a long press on a picture asks to delete it.
 */
class WardrobeRightAdapter : BaseQuickAdapter<AlbumSection, BaseViewHolder>(R.layout.closet_right_item) {
    private var then: ((View, AlbumSection) -> Unit)? = null

    init {
        setOnItemLongClickListener { _, view, position ->
            then?.invoke(view, getItem(position))
            // Returning true consumes the long press, so no ordinary click follows it, even when
            // no callback is set.
            true
        }
    }

    fun setThen(listener: (View, AlbumSection) -> Unit) {
        then = listener
    }

    override fun convert(holder: BaseViewHolder, item: AlbumSection) {
        val options = RequestOptions().centerCrop().placeholder(R.mipmap.hhglk_fxtxye).error(R.mipmap.hhglk_fxtxye)
        Glide.with(holder.itemView).load(item.url).apply(options).into(holder.getView<ImageView>(R.id.closet_right_image))
    }
}
