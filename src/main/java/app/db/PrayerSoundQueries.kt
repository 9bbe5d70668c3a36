/*
 * Reads and inserts rows of the PrayerSound table through a SQLDelight driver, using the injected
 * adapters to convert the non-primitive columns to and from domain types. Each select comes in two
 * forms: a generic one that takes a mapper over the seven decoded columns, and a convenience one
 * that builds PrayerSound. Every query listens on the "PrayerSound" key, so insert's notification
 * tells all of them to re-run. The cursor indices 0 to 6 rely on SELECT * returning the columns in
 * the same order as the insert's column list.
 */
package app.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import alredor.core.AdhanSoundType
import alredor.core.LocaleString
import alredor.core.ObjectId
import time.Timestamp

/**
 * TransacterImpl provides notifyQueries and transactions over the same driver; the adapter bundle
 * supplies the codecs for _id, name, soundType, createdAt and modifiedAt.
 */
class PrayerSoundQueries(
  driver: SqlDriver,
  private val PrayerSoundAdapter: PrayerSound.PrayerSoundAdapters,
) : TransacterImpl(driver) {
  /**
   * Columns 0 to 5 are read with !!, so a NULL in any of them throws while mapping. Only
   * modifiedAt (column 6) may be NULL, and it is decoded only when present.
   */
  fun <T : Any> selectAll(mapper: (
    _id: ObjectId,
    name: LocaleString,
    filename: String,
    soundType: AdhanSoundType,
    sortOrder: Double,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) -> T): Query<T> = Query(
    identifier = -65205842,
    queryKeys = arrayOf("PrayerSound"),
    driver = driver,
    fileName = "PrayerSound.sq",
    label = "selectAll",
    query = "SELECT * FROM PrayerSound"
  ) { cursor ->
    mapper(
      PrayerSoundAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      PrayerSoundAdapter.nameAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!,
      PrayerSoundAdapter.soundTypeAdapter.decode(cursor.getString(3)!!),
      cursor.getDouble(4)!!,
      PrayerSoundAdapter.createdAtAdapter.decode(cursor.getLong(5)!!),
      cursor.getLong(6)?.let { PrayerSoundAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  fun selectAll(): Query<PrayerSound> = selectAll { _id, name, filename, soundType, sortOrder, createdAt, modifiedAt ->
    PrayerSound(
      _id = _id,
      name = name,
      filename = filename,
      soundType = soundType,
      sortOrder = sortOrder,
      createdAt = createdAt,
      modifiedAt = modifiedAt
    )
  }

  /**
   * The id is kept in FindByIdQuery and encoded only when the query executes, so re-runs after an
   * insert bind the same id again.
   */
  fun <T : Any> findById(_id: ObjectId, mapper: (
    _id: ObjectId,
    name: LocaleString,
    filename: String,
    soundType: AdhanSoundType,
    sortOrder: Double,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) -> T): Query<T> = FindByIdQuery(_id) { cursor ->
    mapper(
      PrayerSoundAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      PrayerSoundAdapter.nameAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!,
      PrayerSoundAdapter.soundTypeAdapter.decode(cursor.getString(3)!!),
      cursor.getDouble(4)!!,
      PrayerSoundAdapter.createdAtAdapter.decode(cursor.getLong(5)!!),
      cursor.getLong(6)?.let { PrayerSoundAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  /**
   * The decoded id is named _id_ so that it does not shadow the function's own _id argument inside
   * the lambda.
   */
  fun findById(_id: ObjectId): Query<PrayerSound> = findById(_id) { _id_, name, filename, soundType, sortOrder,
      createdAt, modifiedAt ->
    PrayerSound(
      _id = _id_,
      name = name,
      filename = filename,
      soundType = soundType,
      sortOrder = sortOrder,
      createdAt = createdAt,
      modifiedAt = modifiedAt
    )
  }

  /**
   * _id is stored as bytes, so DESC ordering compares the blobs byte by byte. LIMIT 1 yields at
   * most one row, and an empty table yields none.
   */
  fun <T : Any> findLast(mapper: (
    _id: ObjectId,
    name: LocaleString,
    filename: String,
    soundType: AdhanSoundType,
    sortOrder: Double,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) -> T): Query<T> = Query(
    identifier = 2144751654,
    queryKeys = arrayOf("PrayerSound"),
    driver = driver,
    fileName = "PrayerSound.sq",
    label = "findLast",
    query = "SELECT * FROM PrayerSound ORDER BY _id DESC LIMIT 1"
  ) { cursor ->
    mapper(
      PrayerSoundAdapter._idAdapter.decode(cursor.getBytes(0)!!),
      PrayerSoundAdapter.nameAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!,
      PrayerSoundAdapter.soundTypeAdapter.decode(cursor.getString(3)!!),
      cursor.getDouble(4)!!,
      PrayerSoundAdapter.createdAtAdapter.decode(cursor.getLong(5)!!),
      cursor.getLong(6)?.let { PrayerSoundAdapter.modifiedAtAdapter.decode(it) }
    )
  }

  fun findLast(): Query<PrayerSound> = findLast { _id, name, filename, soundType, sortOrder, createdAt, modifiedAt ->
    PrayerSound(
      _id = _id,
      name = name,
      filename = filename,
      soundType = soundType,
      sortOrder = sortOrder,
      createdAt = createdAt,
      modifiedAt = modifiedAt
    )
  }

  /**
   * The value is read by index 0, so the totalCount alias plays no part in mapping. The query
   * always returns exactly one row, which is 0 for an empty table.
   */
  fun count(): Query<Long> = Query(1043872824, arrayOf("PrayerSound"), driver, "PrayerSound.sq", "count", "SELECT count(*) AS totalCount FROM PrayerSound") { cursor ->
    cursor.getLong(0)!!
  }

  fun insert(
    _id: ObjectId,
    name: LocaleString,
    filename: String,
    soundType: AdhanSoundType,
    sortOrder: Double,
    createdAt: Timestamp,
    modifiedAt: Timestamp?,
  ) {
    // The count 7 must match the number of ? placeholders; bind indices here are 0-based.
    driver.execute(-1828897616, """
        |INSERT INTO PrayerSound(_id, name, filename, soundType, sortOrder, createdAt, modifiedAt)
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          bindBytes(0, PrayerSoundAdapter._idAdapter.encode(_id))
          bindString(1, PrayerSoundAdapter.nameAdapter.encode(name))
          bindString(2, filename)
          bindString(3, PrayerSoundAdapter.soundTypeAdapter.encode(soundType))
          bindDouble(4, sortOrder)
          bindLong(5, PrayerSoundAdapter.createdAtAdapter.encode(createdAt))
          // A null modifiedAt passes null to bindLong, which stores SQL NULL and matches the
          // nullable read in the selects.
          bindLong(6, modifiedAt?.let { PrayerSoundAdapter.modifiedAtAdapter.encode(it) })
        }
    // Runs after the insert and emits the table key, so every query listening on "PrayerSound" is
    // told to refresh.
    notifyQueries(-1828897616, {emit -> emit("PrayerSound") })
  }

  /**
   * Needed because this query carries a bound parameter, which the plain Query factory used by the
   * other selects does not bind.
   */
  private inner class FindByIdQuery<out T : Any>(
    public val _id: ObjectId,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listeners attach to the whole table key, so any insert re-triggers this lookup, whatever the
     * id.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("PrayerSound", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("PrayerSound", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(2144475490, """SELECT * FROM PrayerSound WHERE _id = ?""", mapper, 1) {
      bindBytes(0, PrayerSoundAdapter._idAdapter.encode(_id))
    }

    override fun toString(): String = "PrayerSound.sq:findById"
  }
}
