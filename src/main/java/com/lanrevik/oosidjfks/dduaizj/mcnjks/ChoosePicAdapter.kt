/*
 * Only layout type 1 is registered. convert loads the item's url with Glide and shows a check mark
 * over the mask colour on suyi_yxnk when isChecked, or empty text on transparent otherwise. Taps
 * on suyi_yxnk go to the owner's item-child click listener, which has to flip isChecked and
 * refresh the row.
 */
package com.lanrevik.oosidjfks.dduaizj.mcnjks

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.calvoro.rroadk.PictureItem
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cq.camera.rzxj.R

//相册图片网格，点击 suyi_yxnk 选中/取消
class ChoosePicAdapter(dataList: MutableList<PictureItem>, intentType: Int) :
    BaseMultiItemQuickAdapter<PictureItem, BaseViewHolder>(dataList) {
    init {
        addItemType(1, R.layout.camera_item_pic)
        addChildClickViewIds(R.id.suyi_yxnk)
    }

    override fun convert(holder: BaseViewHolder, item: PictureItem) {
        Glide.with(context).load(item.url).into(holder.getView<ImageView>(R.id.camera_pic_img))
        holder.setText(R.id.suyi_yxnk, if (item.isChecked) "✓" else "")
        holder.setBackgroundResource(R.id.suyi_yxnk, if (item.isChecked) R.color.camera_checked_mask else android.R.color.transparent)
    }
}
