/*
 * Pairs a surah number with its revelation place and ayah count.
 */
package app.quran

import app.settings.RevelationPlace

data class SelectSurahChapters(
        val number: Long, 
        val origin: RevelationPlace,
        val ayahCount: Long
        )
