package app.db

import app.cash.sqldelight.db.SqlPreparedStatement
import alredor.core.ObjectId
import time.Timestamp

// The row's own id is bound last.
internal class UpdateBinderA(
    private val isFlagA: Boolean,
    private val id: String,
    private val queries: FeedQueries,
    private val name: ObjectId,
    private val timeA: Timestamp,
    private val timeB: Timestamp,
    private val text1: String,
    private val text2: String,
    private val list1: List<String>,
    private val text3: ObjectId,
    private val text4: String?,
    private val text5: String?,
    private val timestamp: Long,
    private val list2: List<String>,
    private val text6: String?,
    private val isFlagB: Boolean,
    private val timeC: Timestamp,
    private val timeD: Timestamp?,
    private val list3: List<String>,
    private val text7: ObjectId
) : (SqlPreparedStatement) -> Unit {
  /**
   * Parameters 0 to 17 match ItemRowMapper columns 1 to 18, shifted by one, with the same
   * itemAdapter adapters. For example, parameter 2 uses refIdAdapter like column 3.
   */
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindBoolean(0, isFlagA)
    // id is bound as plain text, while name and text3 go through refIdAdapter and
    // otherRefIdAdapter.
    statement.bindString(1, id)
    statement.bindBytes(2, queries.itemAdapter.refIdAdapter.encode(name))
    statement.bindLong(3, queries.itemAdapter.startTimeAdapter.encode(timeA))
    statement.bindLong(4, queries.itemAdapter.endTimeAdapter.encode(timeB))
    statement.bindString(5, text1)
    statement.bindString(6, text2)
    statement.bindString(7, queries.itemAdapter.listAdapter.encode(list1))
    statement.bindBytes(8, queries.itemAdapter.otherRefIdAdapter.encode(text3))
    statement.bindString(9, text4)
    statement.bindString(10, text5)
    statement.bindLong(11, timestamp)
    statement.bindString(12, queries.itemAdapter.secondListAdapter.encode(list2))
    statement.bindString(13, text6)
    statement.bindBoolean(14, isFlagB)
    statement.bindLong(15, queries.itemAdapter.createdAtAdapter.encode(timeC))
    // A null timeD binds SQL NULL without calling the adapter.
    statement.bindLong(16, if (timeD != null) queries.itemAdapter.optionalTimeAdapter.encode(timeD) else null)
    statement.bindString(17, queries.itemAdapter.thirdListAdapter.encode(list3))
    // text7 uses idAdapter, the adapter ItemRowMapper uses to decode column 0.
    statement.bindBytes(18, queries.itemAdapter.idAdapter.encode(text7))
  }
}
