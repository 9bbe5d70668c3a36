package time

import kotlinx.datetime.LocalDateTime

/**
 * A wall-clock date and time without zone: the kotlinx-datetime [LocalDateTime] under the name
 * these files use.
 */
typealias DateTime = LocalDateTime
