package app.db.converter

import app.cash.sqldelight.ColumnAdapter
import app.settings.JsonHolder
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import alredor.database.model.UserReactionData

/**
 * Stores the whole reaction list as one JSON array through the shared JsonHolder.json, so order is
 * kept.
 */
internal class UserReactionListConverter : ColumnAdapter<List<UserReactionData>, String> {
    override fun decode(databaseValue: String): List<UserReactionData> = this.fromDatabaseValue(databaseValue)

    override fun encode(value: List<UserReactionData>): String = this.toDatabaseValue(value)

    private fun fromDatabaseValue(databaseValue: String): List<UserReactionData> {
        val db = JsonHolder.json
        // Malformed JSON or an element of the wrong shape throws a SerializationException for the
        // entire list.
        return db.decodeFromString<List<UserReactionData>>(databaseValue)
    }

    private fun toDatabaseValue(value: List<UserReactionData>): String {
        val db = JsonHolder.json
        return db.encodeToString<List<UserReactionData>>(value)
    }
}
