/*
 * Holds a serializable prayer sound record with its localized name, file name, sound type, sort
 * order and timestamps; modifiedAt is nullable but, unlike in PrayerMethodDto, has no default
 * value.
 */
package alredor.api.main.prayer

import kotlinx.serialization.Serializable
import app.settings.ObjectIdSerializer
import alredor.core.AdhanSoundType
import alredor.core.LocaleString
import alredor.core.ObjectId
import time.Timestamp

@Serializable
data class PrayerSoundDto(
    @Serializable(ObjectIdSerializer::class)
    val _id: ObjectId,
    val name: LocaleString,
    val fileName: String,
    val soundType: AdhanSoundType,
    val sortOrder: Double,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?,
)
