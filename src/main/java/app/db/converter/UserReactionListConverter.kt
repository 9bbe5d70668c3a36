/*
 * Lets SQLDelight keep a List<UserReactionData> in one text column, with decode and encode
 * forwarding to private helpers around the shared Json instance.
 */
package app.db.converter

import app.cash.sqldelight.ColumnAdapter
import app.settings.getJson
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import alredor.database.model.UserReactionData

/**
 * Stores the whole reaction list as one JSON array through the shared getJson(), so order is
 * kept.
 */
internal class UserReactionListConverter : ColumnAdapter<List<UserReactionData>, String> {
    override fun decode(databaseValue: String): List<UserReactionData> = this.fromDatabaseValue(databaseValue)

    override fun encode(value: List<UserReactionData>): String = this.toDatabaseValue(value)

    /**
     * An empty list is stored as [] and comes back empty, and text that is not a JSON array of
     * UserReactionData makes the decode throw.
     */
    private fun fromDatabaseValue(databaseValue: String): List<UserReactionData> {
        val db = getJson()
        return db.decodeFromString<List<UserReactionData>>(databaseValue)
    }

    private fun toDatabaseValue(value: List<UserReactionData>): String {
        val db = getJson()
        return db.encodeToString<List<UserReactionData>>(value)
    }
}
