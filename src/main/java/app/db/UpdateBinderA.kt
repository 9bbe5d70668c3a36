package app.db

import app.cash.sqldelight.db.SqlPreparedStatement
import alredor.core.ObjectId
import alredor.database.model.UserReactionData
import alredor.database.model.TextEntityData
import time.Timestamp

// The row's own id is bound last.
internal class UpdateBinderA(
    private val isFlagA: Boolean,
    private val id: String,
    private val queries: BookInfo,
    private val name: ObjectId,
    private val timeA: Timestamp,
    private val timeB: Timestamp,
    private val text1: String,
    private val text2: String,
    private val list1: List<TextEntityData>,
    private val text3: ObjectId,
    private val text4: String?,
    private val text5: String?,
    private val timestamp: Long,
    private val list2: List<UserReactionData>,
    private val text6: String?,
    private val isFlagB: Boolean,
    private val timeC: Timestamp,
    private val timeD: Timestamp?,
    private val list3: List<ObjectId>,
    private val text7: ObjectId
) : (SqlPreparedStatement) -> Unit {
  /**
   * Parameters 0 to 17 match ItemRowMapper columns 1 to 18, shifted by one, with the same
   * PhotoAdAdapter adapters. For example, parameter 2 uses companyPhotoAdapter like column 3.
   */
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindBoolean(0, isFlagA)
    // id is bound as plain text, while name and text3 go through companyPhotoAdapter and
    // photoIdAdapter.
    statement.bindString(1, id)
    statement.bindBytes(2, queries.PhotoAdAdapter.companyPhotoAdapter.encode(name))
    statement.bindLong(3, queries.PhotoAdAdapter.startDateAdapter.encode(timeA))
    statement.bindLong(4, queries.PhotoAdAdapter.endDateAdapter.encode(timeB))
    statement.bindString(5, text1)
    statement.bindString(6, text2)
    statement.bindString(7, queries.PhotoAdAdapter.entitiesAdapter.encode(list1))
    statement.bindBytes(8, queries.PhotoAdAdapter.photoIdAdapter.encode(text3))
    statement.bindString(9, text4)
    statement.bindString(10, text5)
    statement.bindLong(11, timestamp)
    statement.bindString(12, queries.PhotoAdAdapter.reactionsAdapter.encode(list2))
    statement.bindString(13, text6)
    statement.bindBoolean(14, isFlagB)
    statement.bindLong(15, queries.PhotoAdAdapter.createdAtAdapter.encode(timeC))
    // A null timeD binds SQL NULL without calling the adapter.
    statement.bindLong(16, if (timeD != null) queries.PhotoAdAdapter.modifiedAtAdapter.encode(timeD) else null)
    statement.bindString(17, queries.PhotoAdAdapter.photoIdsAdapter.encode(list3))
    // text7 uses _idAdapter, the adapter ItemRowMapper uses to decode column 0.
    statement.bindBytes(18, queries.PhotoAdAdapter._idAdapter.encode(text7))
  }
}
