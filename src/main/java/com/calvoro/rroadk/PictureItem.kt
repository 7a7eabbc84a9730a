package com.calvoro.rroadk

import com.chad.library.adapter.base.entity.MultiItemEntity

// A device photo in a picker grid; itemType 1 is a photo cell.
class PictureItem(val url: String, override val itemType: Int) : MultiItemEntity {
    var isChecked = false
}
