package time

import kotlinx.datetime.LocalDate

/**
 * A date without time or zone: the kotlinx-datetime [LocalDate] under the name these files use.
 */
typealias CalendarDate = LocalDate

/** The date [value] days after 1970-01-01, or null where no date can stand for it. */
fun LocalDate.Companion.fromValue(value: Int): CalendarDate? =
    runCatching { CalendarDate.fromEpochDays(value) }.getOrNull()
