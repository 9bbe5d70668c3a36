/*
 * Describes one juz as a numbered span running from a start surah and ayah to an end surah and
 * ayah. It is compared and hashed by value across all five fields. The nested adapters convert
 * each Int property to and from a Long column.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter

public class ChapterJuz(
  public val number: Int,
  public val surahStart: Int,
  public val ayahStart: Int,
  public val surahEnd: Int,
  public val ayahEnd: Int,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ChapterJuz) return false
    if (number != other.number) return false
    if (surahStart != other.surahStart) return false
    if (ayahStart != other.ayahStart) return false
    if (surahEnd != other.surahEnd) return false
    if (ayahEnd != other.ayahEnd) return false
    return true
  }

  /**
   * Folds the fields in declaration order with multiplier 31. Because of the order, two spans that
   * differ only by swapped start and end values will usually hash differently.
   */
  override fun hashCode(): Int {
    var result = number.hashCode()
    result = 31 * result + surahStart.hashCode()
    result = 31 * result + ayahStart.hashCode()
    result = 31 * result + surahEnd.hashCode()
    result = 31 * result + ayahEnd.hashCode()
    return result
  }

  override fun toString(): String =
    "ChapterJuz(number=$number, surahStart=$surahStart, ayahStart=$ayahStart, surahEnd=$surahEnd, ayahEnd=$ayahEnd)"

  public class ChapterJuzAdapters(
    public val numberAdapter: ColumnAdapter<Int, Long>,
    public val surahStartAdapter: ColumnAdapter<Int, Long>,
    public val ayahStartAdapter: ColumnAdapter<Int, Long>,
    public val surahEndAdapter: ColumnAdapter<Int, Long>,
    public val ayahEndAdapter: ColumnAdapter<Int, Long>,
  )
}
