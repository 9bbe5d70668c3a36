/*
 * Stores upcoming prayer times as Calculated notification log rows, and adds a back-navigation
 * helper for Decompose stacks.
 */
package app.broadcast

import app.db.NotificationWidgetLogQueries
import feed.ScheduleStatus
import prayer.PrayerTimesExtended
import com.arkivanov.decompose.router.stack.StackNavigator
import com.arkivanov.decompose.router.stack.pop
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

fun NotificationWidgetLogQueries.scheduleCalculatedPrayers(
    prayerTimes: PrayerTimesExtended,
) {
    val timeZone = TimeZone.currentSystemDefault()
    // One instant serves as both the cutoff and createdAt, so every row written in one call shares
    // the same creation time.
    val limitTime = Clock.System.now()
    prayerTimes.items().forEach { it ->
        val time = it.time as Instant
        val localDateTime = time.toLocalDateTime(timeZone)
        // Times before now are skipped, while a time exactly equal to now is still logged. Year,
        // month and day come from the system default zone, so an instant just after midnight UTC
        // can be stored under the previous day in a zone west of UTC.
        if (time >= limitTime) insertNotificationLog(
            year = localDateTime.year,
            month = localDateTime.monthNumber,
            day = localDateTime.dayOfMonth,
            prayer = it.name,
            time = time,
            status = ScheduleStatus.Calculated,
            createdAt = limitTime,
            modifiedAt = null
        )
    }
}

// Pops the stack and runs [block] when there was nothing to pop.
fun <C : Any> StackNavigator<C>.popOrElse(block: () -> Unit) {
    // The callback reports whether an entry was removed. [block] runs only when pop fails, which
    // happens when nothing sits behind the active child.
    pop { isSuccess ->
        if (!isSuccess) block()
    }
}
