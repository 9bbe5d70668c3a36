/*
 * Copies a stored sound's fields into a display detail and derives its status from the enabled
 * flag. For example, true gives SoundMode.Enabled and false gives SoundMode.Disabled, and every
 * other field is copied unchanged.
 */
package alertsettings

import app.db.PrayerSound
import app.mapping.PrayerSoundDetail
import app.mapping.SoundMode

internal object SoundItemMapper : (PrayerSound, Boolean) -> PrayerSoundDetail {

    override fun invoke( sound: PrayerSound, enabled: Boolean): PrayerSoundDetail {
        return PrayerSoundDetail(_id = sound._id,
            name = sound.name,
            filename = sound.filename,
            soundType = sound.soundType,
            sortOrder = sound.sortOrder,
            createdAt = sound.createdAt,
            modifiedAt =sound.modifiedAt,
            status = if (enabled) SoundMode.Enabled else SoundMode.Disabled)
    }
}
