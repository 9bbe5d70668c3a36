/*
 * Exposes the prayer checker's stack of children through getStateHandle, where each Child wraps
 * one screen's component: settings, a day or the calendar.
 */
package alredor.shared.app.prayerchecker

import calendar.CalendarComponents
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value

interface PrayerCheckerComponent {

    fun getStateHandle(): Value<ChildStack<*, Child>>

    sealed interface Child {
        data class Settings(val component: CalendarComponents) : Child
        data class Day(val component: PrayerCheckerView) : Child
        data class Calendar(val component: CalendarView) : Child
    }
}
