package com.common.utils

import android.util.Base64

/** Base64 (no line breaks) for the image data sent to and received from the comic API. */
object DataCodec {
    fun encode(bytes: ByteArray?): String = Base64.encodeToString(bytes ?: ByteArray(0), Base64.NO_WRAP)

    fun decode(data: String?): ByteArray? =
        if (data.isNullOrEmpty()) null else try {
            Base64.decode(data, Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            null
        }
}
