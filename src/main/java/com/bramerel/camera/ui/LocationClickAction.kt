/*
 * Handles a tap on the location control: it requests a location behind the watermark location
 * permission, or opens LocationDialog instead.
 */
package com.bramerel.camera.ui

import android.view.View
import android.widget.FrameLayout
import com.cq.camera.rzxj.R
import com.bramerel.camera.ui.dialog.LocationDialog
import com.ads.loader.checkPermisssion
import com.ads.loader.permissionWatermarkLocation

class LocationClickAction(private val activity: CameraActivity) : () -> Unit {
    override fun invoke() {//定位点击


        // Both conditions must hold, a selected shoot mode and a visible watermark area; otherwise
        // the tap goes to the dialog.
        if (activity.curMode != null && activity.findViewById<FrameLayout>(R.id.uqavwcg_dzdgaq_xtmckb).visibility == View.VISIBLE
        ) {
            checkPermisssion(activity,
                permissionWatermarkLocation,
                3
            ) {
                activity.requestLocation()
            }
        } else
        {
            LocationDialog(activity).show()
        }

    }

}
