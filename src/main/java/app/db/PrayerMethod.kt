/*
 * Models one PrayerMethod row along with the converters for its non-primitive columns. nameId,
 * enabled, sortOrder and userDefined have no adapter, so they map to plain SQL types. modifiedAt
 * and adjustments may be null on the row, while their adapters are declared non-null.
 */
package app.db

import alredor.core.LocaleString
import alredor.core.ObjectId
import alredor.core.PrayerAdjustments
import alredor.core.PrayerAlgorithm
import time.Timestamp
import app.cash.sqldelight.ColumnAdapter

data class PrayerMethod(
  val _id: ObjectId,
  val name: LocaleString,
  val nameId: String,
  val algorithm: PrayerAlgorithm,
  val countries: List<String>,
  val enabled: Boolean,
  val sortOrder: Double,
  val createdAt: Timestamp,
  val modifiedAt: Timestamp?,
  val userDefined: Boolean,
  val adjustments: PrayerAdjustments?
) {
  /**
   * createDatabase fills these by name, so reordering the parameters keeps each converter on its
   * column.
   */
  class PrayerMethodAdapter(
    val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
    val nameAdapter: ColumnAdapter<LocaleString, String>,
    val algorithmAdapter: ColumnAdapter<PrayerAlgorithm, String>,
    val countriesAdapter: ColumnAdapter<List<String>, String>,
    val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>,
    val adjustmentsAdapter: ColumnAdapter<PrayerAdjustments, String>
  )
}
