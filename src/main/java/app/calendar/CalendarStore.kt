package app.calendar

import com.arkivanov.mvikotlin.core.store.Store
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn
import prayer.PrayerTimes

/**
 * The Hijri calendar's store: Previous and Next add months before or after the loaded ones.
 */
interface CalendarStore : Store<CalendarStore.Intent, CalendarStore.State, Nothing> {

    sealed interface Intent {
        data object Previous : Intent
        data object Next : Intent
    }

    /**
     * selectedDate is today when the screen opens; prayerTimes is set by the first load and used
     * by Previous and Next.
     */
    data class State(
        val selectedDate: LocalDate = Clock.System.todayIn(TimeZone.currentSystemDefault()),
        val days: List<CalendarMonth> = emptyList(),
        val holidays: List<CalendarDayState> = emptyList(),
        val loading: Boolean = false,
        val prayerTimes: PrayerTimes? = null,
    )
}
