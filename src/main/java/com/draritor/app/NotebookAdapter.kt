package com.draritor.app

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cq.camera.rzxj.R

class NotebookAdapter() : BaseQuickAdapter<NotebookItem, BaseViewHolder>(R.layout.svwhn_hhiw_feevcx) {


    override fun convert(holder: BaseViewHolder, item: NotebookItem) {
        // Falls back to a default icon when no picture is attached.
        if (item.pictureBean != null) holder.setImageResource(R.id.osndder_nock, item.pictureBean!!.iconId) else holder.setImageResource(R.id.osndder_nock, R.mipmap.qvggzy_imwv_wobpwd)
        // Shows month/day, e.g. "3/7". A null time prints "null/null".
        holder.setText(R.id.uwxnitf_aenvr, item.time?.get(1).toString() + "/" + item.time?.get(2))
        // Hours below 12 get 上午, others 下午; the 12-hour hour 0 shows as 12 and minutes take two
        // digits: 14:05 shows 下午2:05, 12:05 下午12:05. A null time throws here.
        holder.setText(
            R.id.sami_dvfanm_eoxehqe,
            (if (item.time?.get(3)!! < 12) "上午" else "下午") + (item.time!![4].takeIf { it != 0 } ?: 12) + ":" + "%02d".format(item.time!![5])
        )
        holder.setText(R.id.isvljic_bqday_mhlnf, item.title)
        holder.setText(R.id.jdvzns_dosdru_agwurcb, item.content)
    }
}
