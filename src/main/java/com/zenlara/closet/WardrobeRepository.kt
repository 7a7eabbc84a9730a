package com.zenlara.closet

import com.common.utils.SpUtils2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The sub-categories with their clothes, stored as one JSON list under the "wardrobe" key.
 */
object WardrobeRepository {

    /**
     * Removes the stored sub-category with the same (parentId, id) and then appends the new one.
     */
    fun insertWardrobe(item: AlbumSection) {
        val list = getWardrobeList()
        list.removeAll { it.parentId == item.parentId && it.id == item.id }
        list.add(item)
        SpUtils2["wardrobe"] = Gson().toJson(list)
    }

    fun getWardrobeList(): ArrayList<AlbumSection> {
        val json = SpUtils2.getString("wardrobe")
        return if (json.isEmpty()) ArrayList()
        else Gson().fromJson(json, object : TypeToken<ArrayList<AlbumSection>>() {}.type)
    }
}
