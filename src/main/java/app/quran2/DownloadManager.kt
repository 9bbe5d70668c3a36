/*
 * Contract for a reciter's audio downloads: loadReciter takes the reciter, startDownload starts
 * one by index, and loadProgress and state report progress per index and task completion.
 */
package app.quran2

import alredor.shared.app.quran.TaskCompleted
import feed.QuranReciterDetailData
import kotlinx.coroutines.flow.StateFlow

interface DownloadManager {

    val state: StateFlow<TaskCompleted>

    /**
     * forced defaults to false when omitted.
     */
    suspend fun startDownload(index: Int, force: Boolean = false)

    suspend fun loadProgress(): List<Pair<Int, DownloadProgress>>

    val reciter: QuranReciterDetailData?

    fun loadReciter(reciter: QuranReciterDetailData)

    fun reset()
}
