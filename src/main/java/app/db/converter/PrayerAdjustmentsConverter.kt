/*
 * Lets SQLDelight keep PrayerAdjustments in one text column, with decode and encode only
 * forwarding to private helpers that call getJson() on each use.
 */
package app.db.converter

import app.cash.sqldelight.ColumnAdapter
import app.settings.getJson
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import alredor.core.PrayerAdjustments

/**
 * Stores PrayerAdjustments as JSON text through the shared getJson(), so both directions use
 * the same format settings.
 */
internal class PrayerAdjustmentsConverter : ColumnAdapter<PrayerAdjustments, String> {
    override fun decode(databaseValue: String): PrayerAdjustments = this.fromDatabaseValue(databaseValue)

    override fun encode(value: PrayerAdjustments): String = this.toDatabaseValue(value)

    /**
     * The settings of the shared Json instance decide which stored texts decode, and mismatched or
     * broken JSON throws here rather than yielding a default value.
     */
    private fun fromDatabaseValue(databaseValue: String): PrayerAdjustments {
        val db = getJson()
        return db.decodeFromString<PrayerAdjustments>(databaseValue)
    }

    private fun toDatabaseValue(value: PrayerAdjustments): String {
        val db = getJson()
        return db.encodeToString<PrayerAdjustments>(value)
    }
}
