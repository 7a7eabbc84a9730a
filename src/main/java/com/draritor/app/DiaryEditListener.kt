/*
 * Declares two callbacks: edit, which takes a status string, and delete, which takes no arguments.
 */
package com.draritor.app

interface DiaryEditListener {
    fun edit(status: String)
    fun delete()
}
