/*
 * Declares a dismissible calendar view that exposes a Decompose Value model of months and holiday
 * items, and calls to show the calendar or an error.
 */
package app.calendar

import app.broadcast.Dismissible
import com.arkivanov.decompose.value.Value

interface CalendarView : Dismissible {
    val model: Value<Model>

    fun showCalendar()
    fun showError()

    data class Model(
        val months: List<CalendarMonth>,
        val holidays: List<CalendarItem>
    )
}
