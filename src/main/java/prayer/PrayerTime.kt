/*
 * Pairs a Prayer with a mutable time typed only as Any.
 */
package prayer

import app.settings.Prayer

data class PrayerTime(
    val name: Prayer,
    var time: Any
)
