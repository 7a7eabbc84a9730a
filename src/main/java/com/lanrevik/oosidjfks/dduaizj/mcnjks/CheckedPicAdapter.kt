/*
 * Each row loads a selected image path with Glide. Taps on the delete view reach the listener with
 * that row's adapter position. The adapter does not remove the item itself, so the listener must
 * update the data and notify the adapter.
 */
package com.lanrevik.oosidjfks.dduaizj.mcnjks

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cq.camera.rzxj.R

//已选图片条，每张带删除按钮
class CheckedPicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.camera_item_checked) {
    interface OnDeleteButtonListener {
        fun delete(position: Int)
    }

    private var onDeleteButtonListener: OnDeleteButtonListener? = null

    init {
        addChildClickViewIds(R.id.camera_checked_delete)
        setOnItemChildClickListener { _, _, position -> onDeleteButtonListener?.delete(position) }
    }

    fun setOnDeleteButtonListener(listener: OnDeleteButtonListener) {
        onDeleteButtonListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.camera_checked_img))
    }
}
