/*
 * Holds one surah's number, ayah count and RevelationPlace origin.
 */
package app.quran2

import app.settings.RevelationPlace

data class SurahChapterInfo(
    val number: Int,
    val ayahCount: Int,
    val origin: RevelationPlace
)
