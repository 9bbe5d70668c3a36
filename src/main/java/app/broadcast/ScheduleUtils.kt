package app.broadcast

import app.db.NotificationWidgetLogQueries
import feed.ScheduleStatus
import prayer.PrayerTimesExtended
import com.arkivanov.decompose.router.stack.StackNavigator
import com.arkivanov.decompose.router.stack.pop
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

fun NotificationWidgetLogQueries.scheduleCalculatedPrayers(
    prayerTimes: PrayerTimesExtended,
) {
    val timeZone = TimeZone.currentSystemDefault()
    // Read once, so every row in a batch shares one cutoff and one createdAt.
    val limitTime = Clock.System.now()
    prayerTimes.items.forEach { it ->
        val localDateTime = it.time.toLocalDateTime(timeZone)
        // Past times are skipped, while a time equal to now is still logged. Date fields follow
        // the device's current zone.
        if (it.time >= limitTime) insertNotificationLog(
            gregorianYear = localDateTime.year,
            gregorianMonth = localDateTime.monthNumber,
            gregorianDay = localDateTime.dayOfMonth,
            prayerName = it.name,
            prayerTime = it.time,
            type = ScheduleStatus.Calculated,
            createdAt = limitTime,
            delay = null
        )
    }
}

// Pops the stack and runs [block] when there was nothing to pop.
fun <C : Any> StackNavigator<C>.popOrElse(block: () -> Unit) {
    pop { isSuccess ->
        if (!isSuccess) block()
    }
}
