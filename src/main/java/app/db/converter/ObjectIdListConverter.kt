/*
 * Stores a list of ObjectIds as their id texts joined by commas, so ids a and b become "a,b".
 */
package app.db.converter

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId

internal class ObjectIdListConverter : ColumnAdapter<List<ObjectId>, String> {
    override fun decode(databaseValue: String): List<ObjectId> = this.fromDatabaseValue(databaseValue)

    override fun encode(value: List<ObjectId>): String = this.toDatabaseValue(value)

    /**
     * Unlike ObjectIdConverter there is no isValid check here, and empty text decodes to a list
     * with one ObjectId built from empty text.
     */
    private fun fromDatabaseValue(databaseValue: String): List<ObjectId> =
        databaseValue.split(",").map {
            ObjectId(it)
        }

    private fun toDatabaseValue(value: List<ObjectId>): String = value.joinToString(",") { it.id }
}
