/*
 * A page with the surah and ayah where it starts and ends.
 */
package app.quran

data class PageChapter(
        val page: Long,
        val surahStart: Long,
        val ayahStart: Long,
        val surahEnd: Long,
        val ayahEnd: Long
        )
