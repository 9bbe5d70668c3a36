package time

import kotlinx.datetime.Clock

object AnalyticsCategories {
    /**
     * The system clock of kotlinx-datetime.
     */
    val System: Clock
        get() = Clock.System
}
