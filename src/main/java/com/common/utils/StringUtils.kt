/*
 * Does null-or-empty checks; StringUtils2 delegates to StringUtils, so both give identical
 * results.
 */
package com.common.utils

object StringUtils {
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()
}

object StringUtils2 {
    fun isEmpty(s: CharSequence?): Boolean = StringUtils.isEmpty(s)
}
