/*
 * Holds one surah's number, ayah count and revelation place, plus adapters that store the two Ints
 * as Long and the place as String.
 */
package app.db

import app.cash.sqldelight.ColumnAdapter
import app.settings.RevelationPlace

data class ChapterSurah(
  val number: Int,
  val ayahCount: Int,
  val origin: app.settings.RevelationPlace
) {
  /**
   * createDatabase gives originAdapter an EnumColumnAdapter, so the place is stored by enum name.
   */
  class ChapterSurahAdapter(
    val numberAdapter: ColumnAdapter<Int, Long>,
    val ayahCountAdapter: ColumnAdapter<Int, Long>,
    val originAdapter: ColumnAdapter<app.settings.RevelationPlace, String>
  )
}
