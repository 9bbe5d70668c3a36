/*
 * Builds the plain text shared for a day's prayer times: a title with the place name, the full
 * date, one line per prayer, then a footer and an invite link.
 */
package app.event

import alredor.core.UserPlace
import app.core.support.prayerName
import app.resources.getFormattedText
import app.resources.getPrayerFullText
import app.resources.getStringText
import app.resources.strings
import app.settings.formatTime
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import prayer.PrayerTimesExtended
import prayer.Store
import prayer.toList

/**
 * Extended stores give their entries through items() and other stores through toList(); each
 * entry's time is cast to Instant and formatted in timeZone.
 */
internal fun buildShareText(
    place: UserPlace,
    date: LocalDate,
    timeZone: TimeZone,
    prayerTimes: Store
) = strings.sharePlaceTitle.getFormattedText(place.name) + "\n" +
        date.getPrayerFullText() + "\n\n" +
        (if (prayerTimes is PrayerTimesExtended) prayerTimes.items() else prayerTimes.toList())
            .joinToString(separator = "\n") { time ->
                time.name.prayerName + " : " +
                        (time.time as Instant).toLocalDateTime(timeZone).formatTime()
            } + "\n\n" + strings.shareFooter.getStringText() + "\nhttps://invite.example/app"
