/*
 * Holds one ayah's placement on a page of a book, together with the column adapters needed to
 * store it. Equality and hashing are value-based and use all ten fields.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId

class AyahCoordinate(
  val bookId: ObjectId,
  val page: Int,
  val surah: Int,
  val ayah: Int,
  val line: Int,
  val part: Int,
  val posX: Int,
  val posY: Int,
  val width: Int,
  val height: Int,
) {
    /**
     * bookId is stored as bytes and every other column as Long.
     */
    class AyahCoordinateAdapters(
        val bookIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
        val pageAdapter: ColumnAdapter<Int, Long>,
        val surahAdapter: ColumnAdapter<Int, Long>,
        val ayahAdapter: ColumnAdapter<Int, Long>,
        val lineAdapter: ColumnAdapter<Int, Long>,
        val partAdapter: ColumnAdapter<Int, Long>,
        val posXAdapter: ColumnAdapter<Int, Long>,
        val posYAdapter: ColumnAdapter<Int, Long>,
        val widthAdapter: ColumnAdapter<Int, Long>,
        val heightAdapter: ColumnAdapter<Int, Long>,
    )

    /**
     * Compares every field, with bookId compared by its own equals, so two coordinates match only
     * if all ten values agree.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AyahCoordinate) return false

      if (!(bookId == other.bookId)) return false
      if (!(page == other.page)) return false
      if (!(surah == other.surah)) return false
      if (!(ayah == other.ayah)) return false
      if (!(line == other.line)) return false
      if (!(part == other.part)) return false
      if (!(posX == other.posX)) return false
      if (!(posY == other.posY)) return false
      if (!(width == other.width)) return false
      if (!(height == other.height)) return false
      return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31. For example, a bookId hash of 1
     * and page 2 give 31 + 2 = 33 before surah is folded in. It covers the same fields as equals,
     * so equal objects hash alike, and Int overflow simply wraps.
     */
    override fun hashCode(): Int {
      var result = bookId.hashCode()
      result = 31 * result + page
      result = 31 * result + surah
      result = 31 * result + ayah
      result = 31 * result + line
      result = 31 * result + part
      result = 31 * result + posX
      result = 31 * result + posY
      result = 31 * result + width
      result = 31 * result + height
      return result
    }

    override fun toString(): String = "AyahCoordinate(bookId=$bookId, page=$page, surah=$surah, ayah=$ayah, line=$line, part=$part, posX=$posX, posY=$posY, width=$width, height=$height)"

}
