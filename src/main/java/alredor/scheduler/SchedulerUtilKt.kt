package alredor.scheduler

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import alertsettings.PrayerAlertDetail
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.settings.Prayer
import app.event.buildShareText
import alredor.core.UserPlace
import prayer.PrayerTimesExtended
import time.CalendarDate
import time.Timestamp

internal val sharedPrayers: List<Prayer> = listOf(
    Prayer.Fajr,
    Prayer.Sunrise,
    Prayer.Dhuhr,
    Prayer.Asr,
    Prayer.Maghrib,
    Prayer.Isha,
)

/**
 * Embeds the enum ordinal, so reordering Prayer changes every key built here; nameKey does not
 * depend on order.
 */
internal fun Prayer.ordinalKey(): String = "PRAYER_NAME_${ordinal}_${name.uppercase()}"
internal fun Prayer.nameKey(): String = "PRAYER_NAME_${name.uppercase()}"

/** Returns the first upcoming prayer that has a matching alert, or null if there is none. */
internal fun prayerShareFor(
    times: PrayerTimesExtended,
    place: UserPlace,
    today: CalendarDate,
    now: Timestamp,
    alerts: List<PrayerAlertDetail>
): PrayerShare? {
    val shareText = buildShareText(place, today, times.stream(), times)
    // Only prayers strictly after now count, so one at exactly now is skipped; the first in
    // items() order whose name matches an alert's time wins.
    times.items().filter { it.time as Timestamp > now }.forEach { next ->
        val alert = alerts.find { it.time == next.name }
        if (alert != null) return PrayerShare(next, alert.sound, shareText)
    }
    return null
}

/**
 * Android systemui requires Read uri permission to be granted to show it in notification
 *
 * @param context application context
 * @param sound the assets file Uri
 *
 */
internal fun grantSystemUiPermission(context: Context, sound: Uri) {
    context.grantUriPermission(
        "com.android.systemui", sound, Intent.FLAG_GRANT_READ_URI_PERMISSION
    )
}
internal fun showNotification(context: Context, notificationId: Int, notification: Notification) {
    with(NotificationManagerCompat.from(context)) {
        // Without the POST_NOTIFICATIONS grant the notification is silently dropped and the caller
        // is not told.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            notify(notificationId, notification)
        }
    }
}
