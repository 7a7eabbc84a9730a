package com.common.utils

import android.content.Context
import android.net.ConnectivityManager

/** The application context; App sets it first thing in onCreate. */
lateinit var appContext: Context

fun Context.isInternetAvailable(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return cm.activeNetworkInfo?.isConnected == true
}
