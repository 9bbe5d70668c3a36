package app.quran

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId

data class Ayah(
  val number: Long,
  val book: ObjectId,
  val surahNumber: Long,
  val text: String,
  val numberInSurah: Long,
  val juz: Long,
  val manzil: Long,
  val page: Long,
  val ruku: Long,
  val hizbQuarter: Long,
  val sajda: Boolean
) {
  /**
   * Converts the stored book bytes into the ObjectId of the book.
   */
  class Adapter(
    val bookAdapter: ColumnAdapter<ObjectId, ByteArray>
  )
}
