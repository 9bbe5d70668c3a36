/*
 * Holds a place name with its date and Hijri date strings.
 */
package app.dashboard

class DateInfo(
    val place: String,
    val date: String,
    val hijriDate: String
)
