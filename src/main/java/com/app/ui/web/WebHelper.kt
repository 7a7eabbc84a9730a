package com.app.ui.web

import android.app.Activity
import android.content.Intent

object WebHelper {
    /** type 1: [urlOrKey] is a web address; type 0: it names an agreement page of the app. */
    fun showWeb(activity: Activity, urlOrKey: String, title: String, type: Int = 0) {
        activity.startActivity(Intent(activity, WebActivity::class.java)
            .putExtra(WebActivity.EXTRA_URL, urlOrKey)
            .putExtra(WebActivity.EXTRA_TITLE, title)
            .putExtra(WebActivity.EXTRA_TYPE, type))
    }
}
