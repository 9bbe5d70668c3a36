/*
 * Lets SQLDelight keep a List<TextEntityData> in a single text column, with the public overrides
 * forwarding to private helpers that use getJson().
 */
package app.db.converter

import app.cash.sqldelight.ColumnAdapter
import app.settings.getJson
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import alredor.database.model.TextEntityData

/**
 * Stores the entity list as one JSON array through the shared getJson(), so order is kept.
 */
internal class TextEntityListConverter : ColumnAdapter<List<TextEntityData>, String> {
    override fun decode(databaseValue: String): List<TextEntityData> = this.fromDatabaseValue(databaseValue)

    override fun encode(value: List<TextEntityData>): String = this.toDatabaseValue(value)

    /**
     * The whole array is parsed in one call, so a single malformed entry makes decodeFromString
     * throw and no part of the list is returned.
     */
    private fun fromDatabaseValue(databaseValue: String): List<TextEntityData> {
        val db = getJson()
        return db.decodeFromString<List<TextEntityData>>(databaseValue)
    }

    private fun toDatabaseValue(value: List<TextEntityData>): String {
        val db = getJson()
        return db.encodeToString<List<TextEntityData>>(value)
    }
}
