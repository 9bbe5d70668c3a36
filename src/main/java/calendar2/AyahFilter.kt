/*
 * Accepts a value only when it is a CalculatedDate; null and any other type give false.
 */
package calendar2

import app.calendar.CalculatedDate

internal val AyahFilter = { date: Any? ->
    date is CalculatedDate
}
