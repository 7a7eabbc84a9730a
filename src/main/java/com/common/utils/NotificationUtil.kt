package com.common.utils

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat

object NotificationUtil {
    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    // A channel that was never created has not been switched off by the user.
    fun checkNotificationsChannelEnabled(context: Context, channelId: String): Boolean {
        // Notification channels exist only from Android O, so earlier versions count as enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = manager.getNotificationChannel(channelId) ?: return true
        // IMPORTANCE_NONE means the user has blocked this channel; app-wide notification blocking
        // is not checked here.
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }
}
