/*
 * Reads this app's version name and returns an empty string when the lookup fails or gives null.
 */
package com.common.utils

object AppUtil {
    fun getAppVersionName(): String =
        try {
            appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
}
