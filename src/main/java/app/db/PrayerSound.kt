/*
 * Holds one prayer sound row as an immutable value with hand-written value equality, hashing and
 * text form. The nested holder groups column adapters that convert the ObjectId, LocaleString,
 * sound type and timestamps to and from stored bytes, strings and longs. filename and sortOrder
 * have no adapter.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.AdhanSoundType
import alredor.core.LocaleString
import alredor.core.ObjectId
import time.Timestamp

class PrayerSound(
  val _id: ObjectId,
  val name: LocaleString,
  val filename: String,
  val soundType: AdhanSoundType,
  val sortOrder: Double,
  val createdAt: Timestamp,
  val modifiedAt: Timestamp?,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PrayerSound) return false
    if (_id != other._id) return false
    if (             name     != other.name    ) return false
    if (             filename     != other.filename    ) return false
    if (soundType != other.soundType) return false
    // Using compareTo makes NaN equal NaN and 0.0 differ from -0.0, which matches how
    // Double.hashCode treats those values below.
    if (             sortOrder.compareTo(other.sortOrder) != 0) return false
    if (             createdAt     != other.createdAt    ) return false
    if (             modifiedAt     != other.modifiedAt    ) return false
    return true
  }

  override fun hashCode(): Int {
    var result: Int = 0
    result = 31 * result + _id.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + filename.hashCode()
    result = 31 * result + soundType.hashCode()
    result = 31 * result + sortOrder.hashCode()
    result = 31 * result + createdAt.hashCode()
    // modifiedAt may be null, and Kotlin's hashCode on a null value gives 0.
    result = 31 * result + modifiedAt.hashCode()
    return result
  }

  override fun toString(): String = "PrayerSound(_id=$_id, name=$name, filename=$filename, soundType=$soundType, sortOrder=$sortOrder, createdAt=$createdAt, modifiedAt=$modifiedAt)"

  /**
   * Each adapter's first type parameter is the Kotlin field type and the second is the stored
   * column type.
   */
  class PrayerSoundAdapters(
    public val _idAdapter: ColumnAdapter<ObjectId, ByteArray>,
    public val nameAdapter: ColumnAdapter<LocaleString, String>,
    public val soundTypeAdapter: ColumnAdapter<AdhanSoundType, String>,
    public val createdAtAdapter: ColumnAdapter<Timestamp, Long>,
    public val modifiedAtAdapter: ColumnAdapter<Timestamp, Long>,
  )
}
