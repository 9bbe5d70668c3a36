package app.db.converter

import app.cash.sqldelight.ColumnAdapter
import app.settings.JsonHolder
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import alredor.core.PrayerAlgorithm

/**
 * Stores PrayerAlgorithm as JSON text via the shared JsonHolder.json, keeping read and write
 * settings identical.
 */
internal class PrayerAlgorithmConverter : ColumnAdapter<PrayerAlgorithm, String> {
    override fun decode(databaseValue: String): PrayerAlgorithm = this.fromDatabaseValue(databaseValue)

    override fun encode(value: PrayerAlgorithm): String = this.toDatabaseValue(value)

    private fun fromDatabaseValue(databaseValue: String): PrayerAlgorithm {
        val db = JsonHolder.json
        // Malformed or mismatched JSON throws a SerializationException rather than returning a
        // default.
        return db.decodeFromString<PrayerAlgorithm>(databaseValue)
    }

    private fun toDatabaseValue(value: PrayerAlgorithm): String {
        val db = JsonHolder.json
        return db.encodeToString<PrayerAlgorithm>(value)
    }
}
