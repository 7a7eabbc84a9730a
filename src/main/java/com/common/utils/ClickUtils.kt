package com.common.utils

import android.os.SystemClock
import android.view.View

object ClickUtils {
    private const val INTERVAL = 500L

    interface OnEvent {
        fun onEventClick()
    }

    /** Runs [event] on a click, ignoring clicks on the same view that come within 500 ms of the last one. */
    fun doubleClick(view: View, event: OnEvent) {
        var last: Long? = null
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == null || now - last!! >= INTERVAL) {
                last = now
                event.onEventClick()
            }
        }
    }
}
