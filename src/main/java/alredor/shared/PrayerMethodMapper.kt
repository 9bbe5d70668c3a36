/*
 * Turns a prayer-method DTO from the API into the database PrayerMethod record, passing every
 * value across under the same name, ids and timestamps included.
 */
package alredor.shared

import app.db.PrayerMethod
import alredor.api.main.prayer.PrayerMethodDto

object PrayerMethodMapper : kotlin.jvm.functions.Function1<PrayerMethodDto, PrayerMethod> {

    override fun invoke(p1: PrayerMethodDto): PrayerMethod {
        // Nothing is validated or converted on the way.
        return PrayerMethod(
            _id = p1._id,
            name = p1.name,
            nameId = p1.nameId,
            algorithm = p1.algorithm,
            countries = p1.countries,
            enabled = p1.enabled,
            sortOrder = p1.sortOrder,
            createdAt = p1.createdAt,
            modifiedAt = p1.modifiedAt,
            userDefined = p1.userDefined,
            adjustments = p1.adjustments
        )
    }
}
