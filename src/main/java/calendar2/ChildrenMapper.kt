/*
 * Exposes the items of a CalendarWeek as its children.
 */
package calendar2

import app.calendar.CalendarWeek

internal val ChildrenMapper = { date: CalendarWeek -> 
    date.items
}
