/*
 * Shows the location hint dialog without a title bar, and tapping its OK text only dismisses it.
 */
package com.bramerel.camera.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.cq.camera.rzxj.R

//提示：定位显示在水印上，需要先选择水印并允许定位
class LocationDialog(activity: Activity) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView, because requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.camera_dialog_location)
        findViewById<TextView>(R.id.camera_location_ok).setOnClickListener { dismiss() }
    }
}
