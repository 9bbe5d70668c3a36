package app.calendar

import app.broadcast.Dismissible

interface CalendarView : Dismissible {
    fun showCalendar()
    fun showError()

    /**
     * Both lists accept any CalendarItem, so readers must check each item's concrete type.
     */
    data class Model(
        val months: List<CalendarItem>,
        val holidays: List<CalendarItem>
    )
}
