package com.zenlara.closet

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cq.camera.rzxj.R

/**
 * Strip of the picked photo paths; each has a delete button.
 */
class CheckedPicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.closet_checked_item) {

    interface OnDeleteButtonListener {
        fun delete(position: Int)
    }

    private var onDeleteButtonListener: OnDeleteButtonListener? = null

    init {
        addChildClickViewIds(R.id.closet_checked_delete)
        setOnItemChildClickListener { _, _, position -> onDeleteButtonListener?.delete(position) }
    }

    fun setOnDeleteButtonListener(listener: OnDeleteButtonListener) {
        onDeleteButtonListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(holder.itemView).load(item).apply(RequestOptions().centerCrop())
            .into(holder.getView<ImageView>(R.id.closet_checked_image))
    }
}
