package alredor.shared

import app.db.PrayerSound
import alredor.api.main.prayer.PrayerSoundDto

object PrayerSoundMapper : kotlin.jvm.functions.Function1<PrayerSoundDto, PrayerSound> {

    override fun invoke(p1: PrayerSoundDto): PrayerSound {
        // Copies each DTO accessor into a single PrayerSound row, with no conversion or defaults.
        return PrayerSound(
            rowId = p1.g(),
            name = p1.d(),
            file = p1.b(),
            createdAt = p1.f(),
            updatedAt = p1.e(),
            isFajrSound = p1.a(),
            isPremiumSound = p1.c()
        )
    }
}
