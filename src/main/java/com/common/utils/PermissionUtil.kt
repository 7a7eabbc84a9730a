package com.common.utils

import android.app.Activity
import android.app.AppOpsManager
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.provider.Settings

object PermissionUtil {
    // MIUI's own app-op codes: show on lock screen, start activities from the background.
    private const val MIUI_OP_SHOW_WHEN_LOCKED = 10020
    private const val MIUI_OP_BACKGROUND_START = 10021
    private const val VIVO_PROVIDER = "content://com.vivo.permissionmanager.provider.permission/"

    fun requestFloatPermission(activity: Activity) {
        start(activity, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
    }

    fun goVivoMainager(activity: Activity) {
        val intent = Intent().setComponent(
            ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity")
        ).putExtra("packagename", activity.packageName)
        start(activity, intent)
    }

    fun goMiMainager(activity: Activity) {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR").setComponent(
            ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
        ).putExtra("extra_pkgname", activity.packageName)
        start(activity, intent)
    }

    // The wall feature counts as on while this app's live wallpaper is the current wallpaper.
    // A host without a working wallpaper service (LinkageError included) reads as off.
    fun isWallEnabled(context: Context): Boolean =
        try {
            WallpaperManager.getInstance(context).wallpaperInfo?.packageName == context.packageName
        } catch (e: Throwable) {
            false
        }

    fun checkFloatPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    // 0 granted, 1 not granted.
    fun getFloatPermissionStatus(context: Context): Int = if (checkFloatPermission(context)) 0 else 1

    fun canShowLockView(context: Context): Boolean = miuiOpAllowed(context, MIUI_OP_SHOW_WHEN_LOCKED)

    fun canBackgroundStart(context: Context): Boolean = miuiOpAllowed(context, MIUI_OP_BACKGROUND_START)

    // vivo states: 0 granted, 1 not granted (also when the device can't tell).
    fun getVivoLockStatus(context: Context): Int = vivoState(context, "control_locked_screen_action")

    fun getvivoBgStartActivityPermissionStatus(context: Context): Int = vivoState(context, "start_bg_activity")

    private fun start(activity: Activity, intent: Intent) {
        val target = if (intent.resolveActivity(activity.packageManager) != null) intent
        else Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        try {
            activity.startActivity(target)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Only MIUI knows these ops; elsewhere the hidden call fails or refuses and the state reads as not granted.
    private fun miuiOpAllowed(context: Context, op: Int): Boolean =
        try {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            method.invoke(appOps, op, Process.myUid(), context.packageName) as Int == AppOpsManager.MODE_ALLOWED
        } catch (e: Throwable) {
            false
        }

    private fun vivoState(context: Context, table: String): Int =
        try {
            context.contentResolver.query(
                Uri.parse(VIVO_PROVIDER + table), null, "pkgname = ?", arrayOf(context.packageName), null
            )?.use { if (it.moveToFirst()) it.getInt(it.getColumnIndexOrThrow("currentstate")) else 1 } ?: 1
        } catch (e: Exception) {
            1
        }
}
