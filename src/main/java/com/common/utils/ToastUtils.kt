/*
 * Shows toasts from any thread, using the application context so no activity is needed.
 */
package com.common.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastUtils {
    fun showShort(msg: CharSequence?) = show(msg, Toast.LENGTH_SHORT)

    fun showLong(msg: CharSequence?) = show(msg, Toast.LENGTH_LONG)

    private fun show(msg: CharSequence?, duration: Int) {
        val looper = Looper.getMainLooper()
        // Off the main thread, the toast is posted to the main looper, so it appears later.
        if (Looper.myLooper() == looper) {
            Toast.makeText(appContext, msg, duration).show()
        } else {
            Handler(looper).post { Toast.makeText(appContext, msg, duration).show() }
        }
    }
}
