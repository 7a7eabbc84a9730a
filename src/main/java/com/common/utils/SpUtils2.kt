package com.common.utils

import android.content.Context
import android.content.SharedPreferences

/** Every key of the app lives in the one preferences file "rzxj_sp". */
object SpUtils2 {
    internal val sp: SharedPreferences
        get() = appContext.getSharedPreferences("rzxj_sp", Context.MODE_PRIVATE)

    /** Stores Boolean, Int, Long, Float or String (anything else as its text); null removes the key. */
    operator fun set(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun getString(key: String): String = sp.all[key]?.toString() ?: ""

    fun getBoolean(key: String): Boolean = sp.all[key] as? Boolean ?: false

    fun getInt(key: String): Int = (sp.all[key] as? Number)?.toInt() ?: 0

    fun getLong(key: String): Long = (sp.all[key] as? Number)?.toLong() ?: 0L
}

class SpUtils private constructor() {
    fun getBoolean(key: String, def: Boolean): Boolean = SpUtils2.sp.all[key] as? Boolean ?: def

    companion object {
        private val instance = SpUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
