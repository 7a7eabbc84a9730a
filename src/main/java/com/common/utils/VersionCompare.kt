package com.common.utils

object VersionCompare {
    // True when latest is a higher dotted version than current ("1.2.10" > "1.2.9"; missing parts count as 0).
    fun isUpdata(current: String, latest: String): Boolean {
        val cur = parts(current)
        val new = parts(latest)
        for (i in 0 until maxOf(cur.size, new.size)) {
            val c = cur.getOrElse(i) { 0 }
            val n = new.getOrElse(i) { 0 }
            if (n != c) return n > c
        }
        return false
    }

    private fun parts(version: String): List<Int> =
        version.trim().trimStart('v', 'V').split(".").map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
}
