/*
 * Shows album sections as a list in which each header shows the section name and each item shows
 * the name as a tappable label. The item at currentPosition is drawn with the selected colour and
 * background, and every other item with the normal ones. A tap stores the tapped position, calls
 * `then`, then redraws every row so only one item looks selected. The last row gets a larger
 * bottom margin.
 */
package com.zenlara.closet

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cq.camera.rzxj.R
import com.common.utils.ClickUtils
import com.common.utils.ViewUtils as DensityUtils

import org.jetbrains.anko.textColorResource

class AlbumSectionAdapter( data: MutableList<AlbumSection>) : BaseSectionQuickAdapter<AlbumSection, BaseViewHolder>(
    R.layout.yrvm_eiyjyg_fgcbbkc,
    R.layout.gkumj_xvogymr,
    data
) {
    /**
     * As called here, the Boolean is true on every tap, because currentPosition is set to the same
     * position just before the call.
     */
    var then: ((Int, AlbumSection, Boolean) -> Unit)? = null
    /**
     * -1 matches no adapter position, so no item is highlighted until the first tap.
     */
    private var currentPosition:Int = -1

    override fun convertHeader(helper: BaseViewHolder, item: AlbumSection) {
    helper.setText(R.id.jlgbxwl_baitls,item.name)
    }

    override fun convert(holder: BaseViewHolder, item: AlbumSection) {
        val tv = holder.getView<TextView>(R.id.xyqujdf_vyax_bsknvl)
        tv.text = item.name
        // Positions count headers as well as items, since both sit in one adapter list.
        when (currentPosition) {
            holder.adapterPosition -> {
                tv.textColorResource = R.color.onzm_agadmpp
                tv.setBackgroundResource(R.drawable.rzjusd_vtakfn)

            }
            else -> {
                tv.textColorResource = R.color.kyhljof_bzxr
                tv.setBackgroundResource( R.drawable.rfffy_wknvv)
            }
        }
        // the last item gets extra bottom margin
        if (holder.adapterPosition==data.size-1){
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(DensityUtils.dp2px(5f), DensityUtils.dp2px(10f), DensityUtils.dp2px(5f), DensityUtils.dp2px(95f))
            tv.layoutParams = params
        }else{
            // Both branches build fresh params because holders are recycled; without this one, a
            // reused holder would keep the 95dp margin.
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(DensityUtils.dp2px(5f), DensityUtils.dp2px(10f), DensityUtils.dp2px(5f), DensityUtils.dp2px(0f))
            tv.layoutParams = params
        }

        ClickUtils.doubleClick(tv, object : ClickUtils.OnEvent {
            override fun onEventClick() {
            currentPosition = holder.adapterPosition
            then?.invoke(holder.adapterPosition,getItem(holder.adapterPosition),currentPosition == holder.adapterPosition)
            // A full rebind is needed because the previously selected row, not just the tapped
            // one, must drop its highlight.
            notifyDataSetChanged()
            }
        })
    }

}
