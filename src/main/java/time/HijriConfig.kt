package time

import kotlinx.datetime.TimeZone

/**
 * The zone prayer times are computed in: the kotlinx-datetime [TimeZone] under the name these
 * files use.
 */
typealias HijriConfig = TimeZone
