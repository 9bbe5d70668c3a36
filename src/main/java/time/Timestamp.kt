package time

import kotlinx.datetime.Instant

/**
 * A moment on the time line. It is the kotlinx-datetime [Instant] under the name these files use,
 * so values pass unchanged to code that takes an Instant, serialize as the ISO-8601 string the
 * other DTOs carry, and are stored through a ColumnAdapter as epoch milliseconds.
 */
typealias Timestamp = Instant
