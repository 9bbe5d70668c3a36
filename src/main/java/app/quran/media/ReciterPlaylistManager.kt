/*
 * Turns a reciter's surah ranges into one media loader per surah and downloads them into the
 * shared cache, one at a time. While a download is running, further requests wait in a FIFO queue.
 * When the running download reports completion, or fails, the next queued index is launched.
 * Progress and completion are published through the state flow. loadProgress rebuilds per-surah
 * totals by grouping cache keys, so it depends on the key shape that the cache data source factory
 * produces. loadReciter must run first; until then every index is unknown.
 */
package app.quran.media

import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import app.quran2.DownloadManager
import app.quran2.DownloadProgress
import app.quran2.StreamPaths
import app.measure.AssetUrls
import feed.QuranReciterDetailData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import alredor.shared.app.quran.TaskCompleted
import java.util.LinkedList
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import logging.AdLogger

class ReciterPlaylistManager(
    private val cache: Cache,
    private val cacheDataSourceFactory: CacheDataSource.Factory,
) : DownloadManager, CoroutineScope, Executor {

    override fun loadReciter(reciter: QuranReciterDetailData) {
        this.reciter = reciter
        val surahs = reciter.surahs
        // Each surah range is expanded into single indices; for example, ranges 1..3 and 5..5 give
        // [1, 2, 3, 5].
        val range = surahs.flatMap { it.starting .. it.ending }
        segments = range.map { it to "${AssetUrls.mediaHost}/${StreamPaths.buildMetadataPath(reciter.path, it)}" }
        audioSources = segments.associate { (index, url) ->
            val mediaItem =
                MediaItem.Builder()
                    .setUri(url)
                    .setMimeType(MimeTypes.APPLICATION_M3U8)
                    .build()
            // Every loader shares the single TotalInfoParser held in loader. If ranges overlap,
            // associate keeps only the last entry for a repeated index.
            index to MediaItemLoader(mediaItem, cacheDataSourceFactory, loader)
        }
        // This is emitted only after segments and audioSources have been replaced, so observers
        // see the new reciter's maps.
        state.value = TaskCompleted.SourceChanged
    }

    /**
     * Null until loadReciter has run.
     */
    override var reciter: QuranReciterDetailData? = null
    private var segments = emptyList<Pair<Int, String>>()
    private var audioSources = emptyMap<Int, MediaItemLoader>()
    /**
     * reset cancels this Job; after that, launch from execute or playNextQueued starts coroutines
     * that are already cancelled.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()
    @Volatile
    private var currentIndex: Int? = null
    override val state = MutableStateFlow<TaskCompleted>(TaskCompleted.NotStarted)
    private val loader = TotalInfoParser()
    private val queue: LinkedList<Int> = LinkedList()

    private fun playNextQueued() {
        // An empty queue yields null and nothing is launched.
        val next = synchronized(queue) { queue.poll() } ?: return
        launch {
            startDownload(next)
        }
    }

    private fun updateProgress(index: Int, duration: Long, size: Long, progress: Float) {
        // Callbacks for any index other than the running one are ignored.
        if (currentIndex != index) return
        // The threshold treats progress as a 0–100 percentage, so a last callback at 99.95 still
        // counts as finished.
        if (progress >= 99.9f) {
            // Task completed
            currentIndex = null // Free to proceed next
            state.value = TaskCompleted.Finished(index)
            // Check if there're some pending downloads in the queue
            playNextQueued()
        } else {
            state.value = TaskCompleted.Progress(index, progress, size, duration)
        }
    }

    override suspend fun startDownload(index: Int, force: Boolean) {
        // Checking and claiming currentIndex under the queue lock keeps two callers from both
        // starting. For example, while 4 downloads, two calls for 7 leave the queue as [7].
        val busy = synchronized(queue) {
            if (currentIndex != null) {
                if (index !in queue) {
                    queue.offer(index)
                }
                true
            } else {
                currentIndex = index
                false
            }
        }
        if (busy) return
        try {
            // An index with no loader frees the slot and moves on to the next queued index.
            val segment = audioSources[index]?.mediaSource ?: run {
                currentIndex = null
                playNextQueued()
                return
            }
            // With force set, the existing cached data is removed first, so the download starts
            // over.
            if (force) {
                segment.remove()
            }
            withContext(Dispatchers.IO) {
                segment.download { duration, bytesCached, progress ->
                    updateProgress(index, duration, bytesCached, progress)
                }
            }
        } catch (e: Throwable) {
            currentIndex = null
            playNextQueued()
            // On both cancellation and other errors, the slot is freed and the queue advances
            // first; cancellation is then rethrown, while other errors are only logged.
            if (e is CancellationException) throw e
            AdLogger.d(e.localizedMessage.orEmpty(), e, "MVI")
        }
    }

    override suspend fun loadProgress(): List<Pair<Int, DownloadProgress>> {
        // A key such as reciter/12/file is grouped under 12, the second path part. Each key's
        // bytes are those cached from offset 0 onward.
        val keys = cache.keys.groupBy { it.split("/").drop(1).first().toInt() }.mapValues { entry -> entry.value.map { it to cache.getCachedBytes(it, 0, Long.MAX_VALUE) } }
        val progressList = mutableListOf<Pair<Int, DownloadProgress>>()
        for ((index, _) in segments) {
            val source = audioSources[index]
            val progress =
                if (source != null) {
                    val mediaInfo = withContext(Dispatchers.IO) {
                        source.loadTotalInfo()
                    }
                    // The duration is in seconds and is scaled to milliseconds; for example, 12.5
                    // becomes 12500.
                    DownloadProgress(
                        (mediaInfo.totalDuration * 1000).toLong(),
                        keys[index]?.sumOf { it.second } ?: 0L,
                        mediaInfo.totalBytes
                    )
                } else {
                    // An index without a loader reports zero bytes against a Long.MAX_VALUE total.
                    DownloadProgress(0, 0, Long.MAX_VALUE)
                }
            progressList += index to progress
        }
        return progressList
    }

    override fun execute(command: Runnable) {
        // Each runnable runs as its own coroutine on the IO scope, so it stops running once reset
        // has cancelled the scope.
        launch { command.run() }
    }

    override fun reset() {
        coroutineContext.cancel()
    }
}
