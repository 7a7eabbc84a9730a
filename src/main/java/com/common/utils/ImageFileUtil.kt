/*
 * Turns file paths into bytes and bytes into bitmaps, and saves bitmaps as JPEG files.
 */
package com.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

object ImageFileUtil {
    fun readFileByBytes(path: String?): ByteArray? {
        val file = getFileByPath(path)
        // A null path becomes File(""), which is not a file, so this returns null; directories
        // return null too.
        return if (file.isFile) file.readBytes() else null
    }

    /**
     * BitmapFactory also returns null when the bytes cannot be decoded.
     */
    fun bytes2Bitmap(bytes: ByteArray?): Bitmap? =
        if (bytes == null || bytes.isEmpty()) null else BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    /** Writes [bitmap] as a JPEG into the app's pictures folder and returns the file path ("" without a bitmap). */
    fun saveBitmap(bitmap: Bitmap?, context: Context): String {
        if (bitmap == null) return ""
        // This falls back to internal storage when external storage is not available.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "pictures")
        dir.mkdirs()
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        // use closes the stream even if compress throws; 95 is the JPEG quality on a 0–100 scale.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file.absolutePath
    }

    fun getFileByPath(path: String?): File = File(path ?: "")
}
