package alredor.shared

import db.PrayerMethod
import alredor.api.main.prayer.PrayerMethodDto

object PrayerMethodMapper : kotlin.jvm.functions.Function1<PrayerMethodDto, PrayerMethod> {

    override fun invoke(p1: PrayerMethodDto): PrayerMethod {
        // Each field is copied one-to-one from a DTO accessor, with no defaults or conversions
        // applied.
        return PrayerMethod(
            rowId = p1.c(),
            name = p1.i(),
            nameArabic = p1.j(),
            nameTransliteration = p1.f(),
            country = p1.g(),
            order = p1.h(),
            verified = p1.k(),
            twilightAngle = p1.a(),
            offset = p1.b(),
            createdAt = p1.l(),
            updatedAt = p1.e()
        )
    }
}
