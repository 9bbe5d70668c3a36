/*
 * Bundles a Timestamp and a HijriConfig, held as timeZone, with a double jDate.
 */
package prayer

import time.HijriConfig
import time.Timestamp

data class DateAndJulian(
    val date: Timestamp,
    val timeZone: HijriConfig,
    val jDate: Double
)
