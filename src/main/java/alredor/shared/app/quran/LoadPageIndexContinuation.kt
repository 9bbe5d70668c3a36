/*
 * Builds the opening reader state for a paged book. It reads the last page and the saved ayah
 * selection from preferences, picks a page to jump to, and dispatches InitialDataLoaded to the
 * executor. When asked, it also has the executor load that page's ayahs.
 */
package alredor.shared.app.quran

import feed.QuranBookDetailData
import app.db.QuranReciter
import app.prefs.getAyahSelectionFlow
import app.prefs.getLastPage
import app.db.QuranBookmark
import app.quran2.Chapters
import app.quran2.PendingPage
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import alredor.shared.app.quran.QuranBookComponentImpl.QuranMessage
import alredor.shared.app.quran.QuranBookComponentImpl.QuranStoreExecutor

// ayahCursor is shared with the caller and receives the page found for the selected ayah.
internal suspend fun QuranBookComponentImpl.loadPageIndex(
    ayahCursor: Ref.ObjectRef<Int?>,
    book: QuranBookDetailData,
    surahList: Chapters,
    reciter: QuranReciter,
    bookmarks: List<QuranBookmark>,
    executor: QuranStoreExecutor,
    dispatchPages: Boolean,
) {
    val pageCursor = preferences.store().getLastPage()

    // A selection in surah 1 is ignored. Otherwise the code takes the last page that starts in the
    // selected surah at or before the selected ayah; for example, selection (2, 30) with pages
    // starting at (2, 1) and (2, 25) gives the second page.
    val foundPage = preferences.store().getAyahSelectionFlow().first()?.let { (surah, ayah) ->
        if (surah != 1) {
            book.pages.lastOrNull { it.startingSurah == surah && it.startngAyah <= ayah }?.page
        } else null
    }
    // With no match, the jump falls back to the book's cover offset and ayahCursor keeps whatever
    // value the caller gave it.
    val pending = if (foundPage != null) {
        ayahCursor.element = foundPage
        PendingPage(foundPage, 2000L)
    } else {
        PendingPage(book.coverOffset, 2000L)
    }


    val textInfo = book.mapToQuranTextInfo()

    executor.dispatchMessage(
        QuranMessage.InitialDataLoaded(
            surahList = surahList,
            quranTextInfo = textInfo,
            reciter = reciter,
            ayahCursor = ayahCursor.element,
            pendingPageCursor = pending,
            pageCursor = pageCursor,
            bookmarks = bookmarks,
            selectedAyahData = null,
        )
    )
    // The ayah load targets the same page as the pending jump.
    if (dispatchPages) {
        executor.loadPageAyahs(
            bookId = book._id,
            currentPage = pending.page,
        )
    }
}
