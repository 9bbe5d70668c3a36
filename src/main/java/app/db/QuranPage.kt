/*
 * Holds one page of a book with the surah and ayah where it starts and ends; each field has its
 * own adapter, with ids going to bytes and numbers to longs.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import alredor.core.ObjectId

public data class QuranPage(
  public val bookId: ObjectId,
  public val page: Int,
  public val startingSurah: Int,
  public val startngAyah: Int,
  public val endingSurah: Int,
  public val endingAyah: Int,
) {
  public class QuranPageAdapter(
    public val bookIdAdapter: ColumnAdapter<ObjectId, ByteArray>,
    public val pageAdapter: ColumnAdapter<Int, Long>,
    public val startingSurahAdapter: ColumnAdapter<Int, Long>,
    public val startngAyahAdapter: ColumnAdapter<Int, Long>,
    public val endingSurahAdapter: ColumnAdapter<Int, Long>,
    public val endingAyahAdapter: ColumnAdapter<Int, Long>,
  )
}
