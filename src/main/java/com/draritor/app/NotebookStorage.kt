/*
 * Keeps all notes as one Gson JSON array under the "notebook" key of SpUtils2. Each write reads
 * the whole list, changes it in memory and stores it back. Items are matched by id only, and list
 * order is save order. An empty list is stored as an empty string, which reads back as an empty
 * list.
 */
package com.draritor.app

import android.text.TextUtils
import com.common.utils.SpUtils2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.Calendar

object NotebookStorage {

    /**
     * Removes every item with the same id, then appends the new one, so a saved note moves to the
     * end: with ids [1,2,3], saving 2 gives [1,3,2].
     */
    fun insertNotebook(item: NotebookItem) {
        val list = getNotebookList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val notebookItem = iterator.next()
            if (notebookItem.id == item.id) {
                iterator.remove()
            }
        }
        list.add(item)
        setNotebookList(list)
    }

    @JvmStatic
    fun getNotebookList(): ArrayList<NotebookItem> {
        // A missing or empty value yields a new empty list; any other value is parsed as JSON.
        val notebookString = SpUtils2.getString("notebook")
        return if (TextUtils.isEmpty(notebookString))
            ArrayList() else Gson().fromJson(
            notebookString,
            object : TypeToken<List<NotebookItem>>() {}.type
        )
    }

    fun deleteNotebookList(item: NotebookItem) {
        val list = getNotebookList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val diaryItem = iterator.next()
            if (diaryItem.id == item.id) {
                iterator.remove()
            }
        }
        setNotebookList(list)
    }

    private fun setNotebookList(notebook: List<NotebookItem>) {
        if (notebook.isEmpty()) {
            SpUtils2.set("notebook", "")
        } else {
            SpUtils2.set("notebook", Gson().toJson(notebook))
        }
    }

    /**
     * Returns the first match in stored order, or null if no item has that id.
     */
    fun getNotebookWithId(id: Int): NotebookItem? {
        for (notebookItem in getNotebookList()) {
            if (notebookItem.id == id) {
                return notebookItem
            }
        }
        return null
    }

    /**
     * Empties the list and stores it, which writes the empty string.
     */
    fun clearNotebook() {
        val list = getNotebookList()
        val itemIterator = list.iterator()
        while (itemIterator.hasNext()) {
            itemIterator.next()
            itemIterator.remove()
        }
        setNotebookList(list)
    }

    // Year, month (1-based), day, hour of day, 12-hour hour, minute
    fun getCurrentDate(): IntArray {
        val instance = Calendar.getInstance()
        return intArrayOf(
            instance.get(Calendar.YEAR),
            instance.get(Calendar.MONTH) + 1,
            instance.get(Calendar.DAY_OF_MONTH),
            instance.get(Calendar.HOUR_OF_DAY),
            instance.get(Calendar.HOUR),
            instance.get(Calendar.MINUTE)
        )
    }
}
