/*
 * Registers a notification channel with a localized name, low importance, no sound and no
 * vibration. Below API level 26 nothing happens, because channels exist only from 26.
 */
package app.quran.media

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.resources.LocalizedStrings

object NotificationChannelHelper {
    fun createChannel(context: Context) {
        val channelId = "NOTIFY_QURAN"
        if (Build.VERSION.SDK_INT >= 26) {
            val importance = NotificationManager.IMPORTANCE_LOW
            val channelStrings = LocalizedStrings.getCalendarStringsDefault()
            val channelName: CharSequence? = LocalizedStrings.getStringText(channelStrings.notificationChannelName())
            val channel = NotificationChannel(channelId, channelName, importance)
            // A null sound with no attributes keeps the channel silent. Android ignores later
            // changes to these settings for an existing id.
            channel.setSound(null, null)
            channel.enableVibration(false)
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
