package time

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

object AnalyticsProviders {
    /**
     * The system clock of kotlinx-datetime.
     */
    val System: Clock
        get() = Clock.System

    /**
     * Readings of the system clock; now and current give the same moment.
     */
    object AnalyticsCategories {
        fun now(): Instant = Clock.System.now()

        fun current(): Instant = Clock.System.now()

        /** Today's date in the device's zone. */
        fun currentDate(): CalendarDate = Clock.System.todayIn(TimeZone.currentSystemDefault())
    }
}
