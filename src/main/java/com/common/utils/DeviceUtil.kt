package com.common.utils

import android.os.Build
import java.util.UUID

object DeviceUtil {
    /** A random id made on first use and kept in the preferences, so it stays the same for this install. */
    fun getUniqueDeviceId(): String {
        var id = SpUtils2.getString("device_id")
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "")
            SpUtils2["device_id"] = id
        }
        return id
    }

    fun getManufacturer(): String = Build.MANUFACTURER
}
