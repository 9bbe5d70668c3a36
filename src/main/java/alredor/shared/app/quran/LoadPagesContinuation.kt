/*
 * Assembles QuranTextInfo for a range-indexed book from the given pages, chapters, juzes, script
 * and zoom, then sends it to the executor in one message along with the saved reading position.
 * Unlike loadPageIndex, it does not look up a page for the saved selection: it passes the
 * selection on as a pending ayah and leaves both cursors at zero.
 */
package alredor.shared.app.quran

import app.db.QuranReciter
import app.prefs.getAyahSelectionFlow
import app.prefs.getLastPage
import app.prefs.getUseTranslation
import app.quran.Book
import app.db.QuranBookmark
import app.quran2.Chapters
import app.quran2.JuzInfo2
import app.quran2.PendingAyah
import app.quran2.PendingPage
import app.quran2.QuranRange
import app.quran2.QuranTextInfo
import app.settings.QuranScript
import kotlinx.coroutines.flow.first
import alredor.shared.app.quran.QuranBookComponentImpl.QuranMessage
import alredor.shared.app.quran.QuranBookComponentImpl.QuranStoreExecutor

/**
 * Reads the saved translation flag, last page and saved ayah selection, then dispatches
 * InitialDataLoaded.
 */
internal suspend fun QuranBookComponentImpl.loadPages(
    pageIndices: List<QuranRange>,
    book: Book,
    juzes: List<JuzInfo2>,
    script: QuranScript,
    zoom: Float,
    surahList: Chapters,
    reciter: QuranReciter,
    bookmarks: List<QuranBookmark>,
    executor: QuranStoreExecutor,
) {
    val translation = preferences.store().getUseTranslation()

    val textInfo = QuranTextInfo(
        book = book,
        totalNumberOfPages = pageIndices.maxOf { it.page },
        chapters = surahList.surahs,
        juzes = juzes,
        pageIndices = pageIndices,
        script = script,
        zoom = zoom,
        translation = translation,
    )

    val pageCursor = preferences.store().getLastPage()
    // A saved (surah, ayah) pair becomes a PendingAyah; with nothing saved, selectedAyahData is
    // null.
    val pending = preferences.store().getAyahSelectionFlow().first()?.let { (s, a) -> PendingAyah(s, a) }

    executor.dispatchMessage(
        QuranMessage.InitialDataLoaded(
            surahList = surahList,
            quranTextInfo = textInfo,
            reciter = reciter,
            ayahCursor = 0,
            pendingPageCursor = PendingPage(0, 2000L),
            pageCursor = pageCursor,
            bookmarks = bookmarks,
            selectedAyahData = pending,
        )
    )
}
