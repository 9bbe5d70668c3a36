/*
 * Holds one row that pairs a reciter, surah and ayah with a Float timestamp. Equality and hashing
 * cover all four fields. The nested adapter holder tells SQLDelight how each property maps to its
 * stored column type.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId

public class AyahTiming(
  public val reciterId: ObjectId,
  public val surah: Int,
  public val ayah: Int,
  public val timestamp: Float,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AyahTiming) return false
    if (reciterId != other.reciterId) return false
    if (surah != other.surah) return false
    if (ayah != other.ayah) return false
    // Float compareTo is used rather than ==, so NaN equals NaN and 0.0f differs from -0.0f, which
    // matches Float.hashCode below.
    if (timestamp.compareTo(other.timestamp) != 0) return false
    return true
  }

  override fun hashCode(): Int {
    var result = reciterId.hashCode()
    result = 31 * result + surah.hashCode()
    result = 31 * result + ayah.hashCode()
    result = 31 * result + timestamp.hashCode()
    return result
  }

  override fun toString(): String =
    "AyahTiming(reciterId=$reciterId, surah=$surah, ayah=$ayah, timestamp=$timestamp)"

  public class AyahTimingAdapters(
    public val reciterIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
    public val surahAdapter: ColumnAdapter<Int, Long>,
    public val ayahAdapter: ColumnAdapter<Int, Long>,
    public val timestampAdapter: ColumnAdapter<Float, Double>,
  )
}
