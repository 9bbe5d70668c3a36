/*
 * Binds all 19 values of one ad row to parameters 0 to 18 of a prepared statement. Ids, dates,
 * lists and timestamps are encoded through the PhotoAdAdapter adapters, while strings, booleans
 * and the long are bound directly. Unlike UpdateBinderA, the row's id comes first and there is no
 * trailing id parameter.
 */
package app.db

import app.cash.sqldelight.db.SqlPreparedStatement
import alredor.core.ObjectId
import alredor.database.model.UserReactionData
import alredor.database.model.TextEntityData
import time.Timestamp

internal class UpdateBinderB(
    private val queries: BookInfo,
    private val id: ObjectId,
    private val isFlagA: Boolean,
    private val text1: String,
    private val text2: ObjectId,
    private val timeA: Timestamp,
    private val timeB: Timestamp,
    private val text3: String,
    private val text4: String,
    private val list1: List<TextEntityData>,
    private val text5: ObjectId,
    private val text6: String?,
    private val text7: String?,
    private val timestamp: Long,
    private val list2: List<UserReactionData>,
    private val text8: String?,
    private val isFlagB: Boolean,
    private val timeC: Timestamp,
    private val timeD: Timestamp?,
    private val list3: List<ObjectId>
) : (SqlPreparedStatement) -> Unit {
  /**
   * Parameters 0 to 18 match ItemRowMapper columns 0 to 18 in order and adapter. For example,
   * parameter 3 uses companyPhotoAdapter like column 3, and parameter 17 uses modifiedAtAdapter like
   * column 17.
   */
  override fun invoke(statement: SqlPreparedStatement) {
    // id is encoded with _idAdapter, the same adapter ItemRowMapper uses to decode column 0.
    statement.bindBytes(0, queries.PhotoAdAdapter._idAdapter.encode(id))
    statement.bindBoolean(1, isFlagA)
    statement.bindString(2, text1)
    statement.bindBytes(3, queries.PhotoAdAdapter.companyPhotoAdapter.encode(text2))
    statement.bindLong(4, queries.PhotoAdAdapter.startDateAdapter.encode(timeA))
    statement.bindLong(5, queries.PhotoAdAdapter.endDateAdapter.encode(timeB))
    statement.bindString(6, text3)
    statement.bindString(7, text4)
    statement.bindString(8, queries.PhotoAdAdapter.entitiesAdapter.encode(list1))
    statement.bindBytes(9, queries.PhotoAdAdapter.photoIdAdapter.encode(text5))
    // text6, text7 and text8 are nullable and are bound as they are, so a null value binds SQL
    // NULL.
    statement.bindString(10, text6)
    statement.bindString(11, text7)
    // timestamp is bound as a raw long with no adapter, matching ItemRowMapper's plain getLong for
    // column 12.
    statement.bindLong(12, timestamp)
    statement.bindString(13, queries.PhotoAdAdapter.reactionsAdapter.encode(list2))
    statement.bindString(14, text8)
    statement.bindBoolean(15, isFlagB)
    statement.bindLong(16, queries.PhotoAdAdapter.createdAtAdapter.encode(timeC))
    // A null timeD binds SQL NULL and skips modifiedAtAdapter. A non-null timeD is encoded to a
    // long first.
    statement.bindLong(17, if (timeD != null) queries.PhotoAdAdapter.modifiedAtAdapter.encode(timeD) else null)
    // list3 is encoded to a single string by photoIdsAdapter, which ItemRowMapper uses to decode
    // column 18 from a string.
    statement.bindString(18, queries.PhotoAdAdapter.photoIdsAdapter.encode(list3))
  }
}
