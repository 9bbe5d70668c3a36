/*
 * Exposes a book's download state as a StateFlow, with setters for the current page and book.
 */
package app.quran2

import alredor.shared.app.quran.DownloadState
import feed.QuranBookDetailData
import kotlinx.coroutines.flow.StateFlow

interface PageController {

    val state: StateFlow<DownloadState>

    fun setPage(page: Int)

    val pages: List<Pair<Int, Boolean>>

    val currentPage: QuranBookDetailData?

    fun setBook(book: QuranBookDetailData)

    fun reset()
}
