/*
 * Lets SQLDelight keep a List<PollOptionData> in a single text column, with decode and encode
 * forwarding to private helpers built on the shared Json instance.
 */
package app.db.converter

import app.cash.sqldelight.ColumnAdapter
import app.settings.getJson
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import alredor.database.model.PollOptionData

/**
 * Stores the whole option list as one JSON array through the shared getJson(), so order is
 * kept.
 */
internal class PollOptionListConverter : ColumnAdapter<List<PollOptionData>, String> {
    override fun decode(databaseValue: String): List<PollOptionData> = this.fromDatabaseValue(databaseValue)

    override fun encode(value: List<PollOptionData>): String = this.toDatabaseValue(value)

    /**
     * An empty list round-trips as the JSON text [], and text that does not parse as an array of
     * PollOptionData makes the decode throw.
     */
    private fun fromDatabaseValue(databaseValue: String): List<PollOptionData> {
        val db = getJson()
        return db.decodeFromString<List<PollOptionData>>(databaseValue)
    }

    private fun toDatabaseValue(value: List<PollOptionData>): String {
        val db = getJson()
        return db.encodeToString<List<PollOptionData>>(value)
    }
}
