/*
 * Holds one adhan sound's metadata, localized name and file as an immutable value.
 */
package app.mapping

import alredor.core.AdhanSoundType
import alredor.core.LocaleString
import alredor.core.ObjectId
import time.Timestamp

/**
 * Equality and copy come from the data class and use all eight properties.
 */
data class PrayerSoundDetail(
    val _id: ObjectId,
    val name: LocaleString,
    val filename: String,
    val soundType: AdhanSoundType,
    val sortOrder: Double,
    val createdAt: Timestamp,
    val modifiedAt: Timestamp?,
    val status: SoundMode,
)
