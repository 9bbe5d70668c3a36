/*
 * Stores an ObjectId as a blob holding the UTF-8 bytes of its id text, and on read rejects any id
 * whose isValid() is false.
 */
package app.db.converter

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId

internal class ObjectIdConverter : ColumnAdapter<ObjectId, ByteArray> {
    override fun decode(databaseValue: ByteArray): ObjectId = this.fromDatabaseValue(databaseValue)

    override fun encode(value: ObjectId): ByteArray = this.toDatabaseValue(value.id)

    private fun fromDatabaseValue(databaseValue: ByteArray): ObjectId {
        val objectId = ObjectId(databaseValue.decodeToString())
        // The validity check runs only on read, so encode writes whatever id it is given.
        if (!objectId.isValid()) {
            throw Throwable("Object id is not valid")
        }
        return objectId
    }

    private fun toDatabaseValue(value: String): ByteArray = value.encodeToByteArray()
}
