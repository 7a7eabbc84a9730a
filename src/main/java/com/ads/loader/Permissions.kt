package com.ads.loader

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

val permissionExternal = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
val permissionCarme = arrayOf(Manifest.permission.CAMERA)
val permissionWatermarkLocation = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** Request code of the Android 11+ "all files access" settings screen that checkPermisssion opens. */
const val manageExternalStorageRequestCode = 1024

/**
 * Runs [onGranted] when [permissions] are granted. Otherwise asks for them and runs [onGranted] once the
 * user grants them all. Storage on Android 11+ is the "all files access" grant: its settings screen is
 * opened for a result with [manageExternalStorageRequestCode]; the caller checks again on return.
 */
fun checkPermisssion(activity: Activity, permissions: Array<String>, requestCode: Int, onGranted: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Manifest.permission.WRITE_EXTERNAL_STORAGE in permissions) {
        if (Environment.isExternalStorageManager()) {
            onGranted()
        } else {
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName))
            activity.startActivityForResult(intent, manageExternalStorageRequestCode)
        }
        return
    }
    if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
        onGranted()
        return
    }
    val registry = (activity as? ComponentActivity)?.activityResultRegistry
    if (registry == null) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
        return
    }
    var launcher: ActivityResultLauncher<Array<String>>? = null
    launcher = registry.register("checkPermisssion_$requestCode", ActivityResultContracts.RequestMultiplePermissions()) { result ->
        launcher?.unregister()
        if (result.isNotEmpty() && result.values.all { it }) onGranted()
    }
    launcher.launch(permissions)
}

/** After the "all files access" screen: runs [onGranted] if the access is now given. */
fun Activity.checkManagePermisssionOnActivitResult(onGranted: () -> Unit) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) onGranted()
}
