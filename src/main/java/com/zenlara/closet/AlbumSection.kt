package com.zenlara.closet

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A wardrobe category or a piece of clothing. Top-level categories have parentId -1 and are the
 * section headers; a sub-category's parentId is its top-level id and it keeps its clothes in
 * [wardrobes]. Clothes point back with grandparentId (top level) and parentId (sub-category).
 */
data class AlbumSection(val id: Int, val name: String, val url: String, val grandparentId: Int, val parentId: Int) :
    SectionEntity {
    constructor(id: Int, name: String, url: String, parentId: Int) : this(id, name, url, -1, parentId)

    var wardrobes: ArrayList<AlbumSection> = arrayListOf()

    override val isHeader: Boolean
        get() = parentId == -1
}
