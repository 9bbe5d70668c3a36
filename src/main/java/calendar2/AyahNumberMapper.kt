/*
 * Maps a CalculatedDate to the day number of its Hijri date.
 */
package calendar2

import app.calendar.CalculatedDate

internal val AyahNumberMapper = { date: CalculatedDate ->
    date.hijriDate.day
}
