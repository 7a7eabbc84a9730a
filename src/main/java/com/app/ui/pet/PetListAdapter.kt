/*
 * Binds each PetData item to a list row, setting the name text and loading the picture from its
 * URL with 15-radius rounded corners. BaseQuickAdapter calls convert for every bind, so a recycled
 * holder gets its transformation set again each time.
 */
package com.app.ui.pet

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cq.camera.rzxj.R
import com.common.utils.ViewUtils
import com.calvoro.rroadk.PetData

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class PetListAdapter :BaseQuickAdapter<PetData,BaseViewHolder>(R.layout.izbmj_bgpgstn_pqxg)
 {
    override fun convert(holder: BaseViewHolder, item: PetData) {
        holder.setText(R.id.tirdryj_qpub,item.name)
        holder.getView<NetImageView>(R.id.gqulgf).apply {
            setTransformation(
                RoundedCornersTransformation(15, 0, RoundedCornersTransformation.CornerType.ALL))
        }.setImageUrl(item.pic, ViewUtils.dp2px(80f))
    }
}
