package app.db.converter

import app.cash.sqldelight.ColumnAdapter
import app.settings.JsonHolder
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import alredor.database.model.TextEntityData

/**
 * Stores the entity list as one JSON array through the shared JsonHolder.json, so order is kept.
 */
internal class TextEntityListConverter : ColumnAdapter<List<TextEntityData>, String> {
    override fun decode(databaseValue: String): List<TextEntityData> = this.fromDatabaseValue(databaseValue)

    override fun encode(value: List<TextEntityData>): String = this.toDatabaseValue(value)

    private fun fromDatabaseValue(databaseValue: String): List<TextEntityData> {
        val db = JsonHolder.json
        // Malformed JSON or an element of the wrong shape throws a SerializationException.
        return db.decodeFromString<List<TextEntityData>>(databaseValue)
    }

    private fun toDatabaseValue(value: List<TextEntityData>): String {
        val db = JsonHolder.json
        return db.encodeToString<List<TextEntityData>>(value)
    }
}
