/*
 * Holds a serializable prayer method record with its localized name, algorithm, adjustments,
 * countries, ordering and flags, and exposes its id and timestamps through TimesProvider by
 * forwarding to the stored fields.
 */
package alredor.api.main.prayer

import app.settings.ObjectIdSerializer
import app.settings.TimesProvider
import kotlinx.serialization.Serializable
import alredor.core.LocaleString
import alredor.core.ObjectId
import alredor.core.PrayerAdjustments
import alredor.core.PrayerAlgorithm
import time.Timestamp

/**
 * userDefined and modifiedAt have defaults, so decoded input may leave them out, giving false and
 * null.
 */
@Serializable
data class PrayerMethodDto(
    @Serializable(ObjectIdSerializer::class)
    val _id: ObjectId,
    val name: LocaleString,
    val nameId: String,
    val website: String,
    val algorithm: PrayerAlgorithm,
    val adjustments: PrayerAdjustments,
    val countries: List<String>,
    val enabled: Boolean,
    val sortOrder: Double,
    val userDefined: Boolean = false,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?=null,
): TimesProvider {
    override val label: ObjectId
        get() = _id

    override val firstTime: Timestamp
        get() = createdAt

    override val lastTime: Timestamp?
        get() = modifiedAt
}
