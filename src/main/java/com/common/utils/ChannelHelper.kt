/*
 * Reads this app's CHANNEL manifest meta-data and falls back to "official".
 */
package com.common.utils

import android.content.Context
import android.content.pm.PackageManager

object ChannelHelper {
    private const val DEFAULT_CHANNEL = "official"

    fun getChannel(context: Context): String? =
        try {
            // A missing bundle, a missing key or a lookup exception all give the default, so the
            // result is never null.
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get("CHANNEL")?.toString() ?: DEFAULT_CHANNEL
        } catch (e: Exception) {
            DEFAULT_CHANNEL
        }
}
