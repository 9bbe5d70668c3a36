/*
 * Maps a prayer-sound DTO onto the database PrayerSound record one field at a time.
 */
package alredor.shared

import app.db.PrayerSound
import alredor.api.main.prayer.PrayerSoundDto

object PrayerSoundMapper : kotlin.jvm.functions.Function1<PrayerSoundDto, PrayerSound> {

    override fun invoke(p1: PrayerSoundDto): PrayerSound {
        // The DTO's fileName feeds the record's differently cased filename parameter, and the
        // other names match.
        return PrayerSound(
            _id = p1._id,
            name = p1.name,
            filename = p1.fileName,
            soundType = p1.soundType,
            sortOrder = p1.sortOrder,
            createdAt = p1.createdAt,
            modifiedAt = p1.modifiedAt
        )
    }
}
