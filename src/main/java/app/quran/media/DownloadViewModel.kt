package app.quran.media

import logging.AdLogger
import android.content.Context
import app.measure.ApiPathBuilder
import app.quran.loader.buildPageImageUrl
import app.quran2.PageController
import feed.QuranBookDetailData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import alredor.shared.app.quran.DownloadState
import coil.ImageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import kotlin.coroutines.CoroutineContext

class DownloadViewModel(
    private val context: Context,
    private val imageLoader: ImageLoader
) : PageController, CoroutineScope {
    private var book: QuranBookDetailData? = null

    private val job = Job()

    override val coroutineContext: CoroutineContext = Dispatchers.IO + job

    override val currentPage: QuranBookDetailData?
        get() = book

    override fun reset() {
        // This cancels the shared job for good, so any later setPage launch is cancelled before
        // the download result is handled.
        coroutineContext.cancel()
    }

    override fun setPage(page: Int) {
        // A page that is not in the current book's range is ignored, and the state does not
        // change.
        val url = items.firstOrNull { it.first == page }?.second ?: return
        // Shows zero progress before the request is built and launched.
        state.value = DownloadState.Downloading(page, 0f, 0L, 0L)
        val request = ImageRequest.Builder(context)
            .data(url)
            .listener(object : ImageRequest.Listener {
                override fun onSuccess(req: ImageRequest, result: SuccessResult) {
                }

                override fun onStart(req: ImageRequest) {
                }

                override fun onCancel(req: ImageRequest) {
                }

                override fun onError(req: ImageRequest, error: ErrorResult) {
                    // Error
                }
            }).build()

        // Runs on Dispatchers.IO through this scope's coroutineContext.
        launch {
            when (val result = imageLoader.execute(request)) {
                is SuccessResult -> {
                    state.value = DownloadState.Done(page)
                }

                is ErrorResult -> {
                    // A failure is logged and reported for its page. A null message is logged
                    // as an empty string.
                    AdLogger.log(result.throwable.message ?: "")
                    state.value = DownloadState.Failed(page)
                }
            }
        }
    }

    private var items: List<Pair<Int, String>> = emptyList()

    override val state = MutableStateFlow<DownloadState>(DownloadState.Empty)

    // Each page paired with whether it is already in the disk cache.
    override val pages: List<Pair<Int, Boolean>>
        get() = items.map { (page, url) ->
            val entry = imageLoader.diskCache?.openSnapshot(url)
            // The entry is only tested for presence. A null cache also counts as not cached.
            val cached = entry != null
            entry?.close()
            page to cached
        }

    override fun setBook(book: QuranBookDetailData) {
        this.book = book
        // The range is inclusive: pageOffset 3 and pageCount 5 give pages 3, 4 and 5. If
        // pageOffset is greater than pageCount, the list is empty. The pages are cached under the
        // address the reader loads them from.
        this.items = (book.pageOffset..book.pageCount).map {
            it to ApiPathBuilder.buildPageImageUrl(
                book.path,
                it
            )
        }
        // Set only after items is replaced, so collectors that see Ready can read the new pages.
        state.value = DownloadState.Ready
    }
}
