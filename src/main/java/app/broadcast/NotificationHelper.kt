/*
 * Gathers notification and theme helpers. They decide dark mode from the app Theme or the system
 * UI mode, style a builder with the app icon and accent colour, post only when notifications are
 * enabled, and compose Intent and PendingIntent flags.
 */
package app.broadcast

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.platform.R
import app.settings.AppContext
import app.settings.Theme

/**
 * Masks uiMode down to its night bits, so other uiMode bits are ignored. An undefined night mode
 * counts as light.
 */
private fun isSystemInDarkMode(context: Context): Boolean =
    when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_YES -> true
        Configuration.UI_MODE_NIGHT_NO -> false
        else -> false
    }

fun Theme.isDarkTheme(context: Context) = when (this) {
    Theme.Light -> false
    Theme.Dark -> true
    Theme.System -> isSystemInDarkMode(context)
}

fun NotificationCompat.Builder.applyAccentColor() = setSmallIcon(R.drawable.ic_notification)
    .setColor(ContextCompat.getColor(AppContext.context, R.color.notification_accent))

/**
 * Returns true only after the notification is handed to notify. Returns false without posting when
 * notifications are turned off for the app.
 */
fun NotificationManagerCompat.notifySafely(id: Int, notification: Notification) =
    if (areNotificationsEnabled()) {
        notify(id, notification); true
    } else false

/**
 * Uses a bitwise or, so applying it to flags that already contain CLEAR_TOP leaves them unchanged.
 */
fun Int.withClearTopFlag() = this or Intent.FLAG_ACTIVITY_CLEAR_TOP

/**
 * Adds FLAG_IMMUTABLE, which Android 12 (API 31) and newer require on every PendingIntent.
 */
fun pendingIntentFlags(flags: Int) = flags or PendingIntent.FLAG_IMMUTABLE
