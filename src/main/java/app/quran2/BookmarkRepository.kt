package app.quran2

import app.db.AppDatabase
import app.db.QuranBookmark
import kotlinx.datetime.Clock

/**
 * The bookmarked ayahs of the Quran book, kept in the app database.
 */
class BookmarkRepository(private val database: AppDatabase) {

    fun getBookmarks(): List<QuranBookmark> = database.quranBookmarkQueries.selectAll().executeAsList()

    // Bookmarking an ayah again updates its row instead of adding a second one.
    fun addBookmark(surah: Int, ayah: Int) {
        val now = Clock.System.now()
        database.quranBookmarkQueries.upsert(surah, ayah, now, now)
    }

    fun deleteBookmark(surah: Int, ayah: Int) {
        database.quranBookmarkQueries.deleteBySurahAyah(surah, ayah)
    }
}
