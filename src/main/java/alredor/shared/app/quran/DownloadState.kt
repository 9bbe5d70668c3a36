package alredor.shared.app.quran

/**
 * State of the page download controller: Empty before a book is set, Ready once its pages are
 * known, then Downloading and Done (or Failed) for the page last asked for.
 */
sealed interface DownloadState {
    data object Empty : DownloadState
    data object Ready : DownloadState
    data class Downloading(val page: Int, val progress: Float, val downloaded: Long, val total: Long) : DownloadState
    data class Done(val page: Int) : DownloadState
    data class Failed(val page: Int) : DownloadState
}
