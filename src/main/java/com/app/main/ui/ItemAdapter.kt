/*
 * Binds each ItemBean to a star_pick_item row by setting its icon and name. iconRes is asserted
 * non-null, so binding a bean without an icon throws.
 */
package com.app.main.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cq.camera.rzxj.R

class ItemAdapter : BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.star_pick_item) {

    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.setImageResource(R.id.star_item_icon, item.iconRes!!)
        holder.setText(R.id.star_item_name, item.name)
    }
}
