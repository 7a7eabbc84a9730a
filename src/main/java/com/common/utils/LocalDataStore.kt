/*
 * Stores parameters and JSON lists in the shared preferences file, adding a key prefix so that
 * clearAllData removes only these entries and leaves other keys alone.
 */
package com.common.utils

import com.google.gson.Gson

/** Saved app data (parameters and JSON lists) under "lds_" keys of the SpUtils2 file. */
class LocalDataStore private constructor() {

    /**
     * This returns the value as stored, in its stored type; the default is used only when the key
     * is absent.
     */
    fun getParam(key: String, default: Any): Any = SpUtils2.sp.all[PREFIX + key] ?: default

    fun setParam(key: String, value: Any) {
        SpUtils2[PREFIX + key] = value
    }

    /** The stored string list, or an empty one. */
    fun getDataList(tag: String): MutableList<String> = getDataList<String>(tag as CharSequence)

    @Suppress("UNCHECKED_CAST")
    fun <T> getDataList(tag: CharSequence): MutableList<T> {
        val json = SpUtils2.getString(PREFIX + tag)
        if (json.isEmpty()) return ArrayList()
        // Gson parses into an untyped ArrayList, for example numbers come back as Double, so the
        // cast does not check or convert T.
        return (Gson().fromJson(json, ArrayList::class.java) ?: ArrayList<T>()) as MutableList<T>
    }

    fun setDataList(tag: String, list: List<*>) {
        SpUtils2[PREFIX + tag] = Gson().toJson(list)
    }

    fun clearAllData() {
        val sp = SpUtils2.sp
        val editor = sp.edit()
        // Only prefixed keys are removed; all other SpUtils2 keys survive.
        sp.all.keys.filter { it.startsWith(PREFIX) }.forEach { editor.remove(it) }
        editor.apply()
    }

    companion object {
        private const val PREFIX = "lds_"
        private val instance = LocalDataStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
