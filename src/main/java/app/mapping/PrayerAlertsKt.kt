/*
 * Replaces one prayer's alert in an immutable PrayerAlerts value by transforming the old alert and
 * copying.
 */
package app.mapping

import app.settings.Prayer
import alredor.core.PrayerAlert
import alredor.core.PrayerAlerts

fun PrayerAlerts.updateAlert(time: Prayer, block: (PrayerAlert) -> PrayerAlert): PrayerAlerts = when(time) {
    Prayer.Fajr -> copy(fajr = block(fajr)  )
    Prayer.Duha -> copy(duha = block(duha)  )
    Prayer.Dhuhr -> copy(dhuhr = block(dhuhr)  )
    Prayer.Asr -> copy(asr = block(asr)  )
    Prayer.Maghrib -> copy(maghrib = block(maghrib)  )
    Prayer.Isha -> copy(isha = block(isha)  )
    Prayer.Tahajjud -> copy(tahajjud = block(tahajjud)  )
    // These times have no alert slot, so the block is never invoked and the receiver is returned
    // unchanged.
    Prayer.Sunrise,
    Prayer.Sunset,
    Prayer.Fasting,
    Prayer.FastingNafl,
        -> this
}
