/*
 * Makes an activity's status bar transparent and lets content draw beneath it, and switches the
 * colour of the status-bar icons.
 */
package com.common.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusBarUtils {
    /** Lets the activity draw under a transparent status bar and moves [view]'s content below it. */
    fun setPaddingSmart(activity: Activity, view: View) {
        val window = activity.window
        // Removing translucency and enabling bar-background drawing is what lets statusBarColor
        // take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val res = activity.resources
        // The system height dimension is looked up by name, and 0 is used if it is missing.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) res.getDimensionPixelSize(id) else 0
        val lp = view.layoutParams
        // Only a fixed height grows, because wrap and match sizes are negative and the padding
        // enlarges them anyway. Example: 150 px plus a 72 px bar gives 222 px, so the content area
        // stays 150 px.
        if (lp != null && lp.height > 0) {
            lp.height += height
            view.layoutParams = lp
        }
        // The padding is added on every call, so calling this twice on one view adds the bar
        // height twice.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** dark = true: dark status-bar icons for a light background. */
    fun darkMode(activity: Activity, dark: Boolean = true) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // This clears only the light-status-bar flag and keeps the other visibility flags.
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
