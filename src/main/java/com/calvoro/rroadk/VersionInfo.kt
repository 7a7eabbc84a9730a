/*
 * Update details held as nullable strings, so even the mandatory-update flag is a string.
 */
package com.calvoro.rroadk

class VersionInfo {
    /** 更新版本id */
    var versionId: String? = null
    /** 更新说明 */
    var versionBody: String? = null
    /** 是否强制更新 */
    var mustUpdate: String? = null
    /** 下载地址 */
    var downloadUrl: String? = null
}
