/*
 * Upserts the status of a prayer notification or a widget sync, reading the clock once per call so
 * every time field in a row agrees.
 */
package app.db

import app.settings.Prayer
import feed.ScheduleStatus
import feed.SyncState
import feed.WidgetType
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Duration.Companion.minutes

fun NotificationWidgetLogQueries.savePrayerStatus(prayer: Prayer, status: ScheduleStatus) {
    val now = Clock.System.now()
    // The year, month and day follow the device's current time zone, not UTC.
    val date = now.toLocalDateTime(TimeZone.currentSystemDefault())
    upsertNotificationLog(
        prayer,
        now,
        status,
        now,
        date.year,
        date.monthNumber,
        date.dayOfMonth,
        now
    )
}

fun NotificationWidgetLogQueries.saveWidgetStatus(widget: WidgetType, status: SyncState) {
    val now = Clock.System.now()
    val date = now.toString()
    // One of these values lies five minutes after now.
    upsertWidgetLog(widget, now, date, status, now, now.plus(5.minutes), now, now)
}
