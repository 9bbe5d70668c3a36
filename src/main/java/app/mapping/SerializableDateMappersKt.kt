/*
 * Converts dates field by field between CalendarDate, PrayerChecker and the serializable
 * year-month-day form.
 */
package app.mapping

import app.db.PrayerChecker
import alredor.shared.model.SerializableLocaleDate
import time.CalendarDate

val localDateToSerializable: (CalendarDate) -> SerializableLocaleDate = { date ->
        SerializableLocaleDate(
            year = date.year,
            month = date.monthNumber,
            day = date.dayOfMonth
        )
}

/**
 * Stored values reach the CalendarDate constructor unchecked here.
 */
val serializableToLocalDate: (SerializableLocaleDate) -> CalendarDate = { serializable ->
        CalendarDate(
            year = serializable.year,
            monthNumber = serializable.month,
            dayOfMonth = serializable.day
        )
}

    /**
     * Copies PrayerChecker's year, month and day as stored, with no conversion.
     */
    val dateToSerializable: (PrayerChecker) -> SerializableLocaleDate = {
        SerializableLocaleDate(year = it.year, month = it.month, day = it.day)
    }
