/*
 * Lets SQLDelight keep a PrayerAlgorithm in a text column, encoding and decoding it as JSON
 * through private helpers.
 */
package app.db.converter

import app.cash.sqldelight.ColumnAdapter
import app.settings.getJson
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import alredor.core.PrayerAlgorithm

/**
 * Stores PrayerAlgorithm as JSON text via the shared getJson(), keeping read and write
 * settings identical.
 */
internal class PrayerAlgorithmConverter : ColumnAdapter<PrayerAlgorithm, String> {
    override fun decode(databaseValue: String): PrayerAlgorithm = this.fromDatabaseValue(databaseValue)

    override fun encode(value: PrayerAlgorithm): String = this.toDatabaseValue(value)

    /**
     * Both helpers fetch getJson() on each call, so changing its settings changes both how new
     * rows are written and how existing rows are read.
     */
    private fun fromDatabaseValue(databaseValue: String): PrayerAlgorithm {
        val db = getJson()
        return db.decodeFromString<PrayerAlgorithm>(databaseValue)
    }

    private fun toDatabaseValue(value: PrayerAlgorithm): String {
        val db = getJson()
        return db.encodeToString<PrayerAlgorithm>(value)
    }
}
