package com.zenlara.closet.ui

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cq.camera.rzxj.R
import com.zenlara.closet.AlbumSection

/**
 * Sub-category list of the wardrobe; one row is highlighted, the first ("全部") at start.
 */
class WardrobeLeftAdapter : BaseQuickAdapter<AlbumSection, BaseViewHolder>(R.layout.closet_left_item) {
    private var selectedPosition = 0
    private var then: ((View, Int) -> Unit)? = null

    fun setThen(listener: (View, Int) -> Unit) {
        then = listener
    }

    /**
     * Highlights the row at [position] and then tells the listener.
     */
    fun setSelected(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
        then?.invoke(recyclerView.findViewHolderForAdapterPosition(position)?.itemView ?: recyclerView, position)
    }

    /** A new list starts with its first row ("全部") highlighted. */
    override fun setList(list: Collection<AlbumSection>?) {
        selectedPosition = 0
        super.setList(list)
    }

    override fun convert(holder: BaseViewHolder, item: AlbumSection) {
        val selected = holder.adapterPosition == selectedPosition
        holder.getView<TextView>(R.id.closet_left_name).apply {
            text = item.name
            setTextColor(ContextCompat.getColor(context, if (selected) R.color.onzm_agadmpp else R.color.kyhljof_bzxr))
            setBackgroundResource(if (selected) R.drawable.rzjusd_vtakfn else R.drawable.rfffy_wknvv)
        }
    }
}
