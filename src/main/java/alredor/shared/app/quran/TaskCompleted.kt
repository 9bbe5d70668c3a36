package alredor.shared.app.quran

/**
 * State of the audio download manager. Progress runs 0..100 for the surah index being
 * downloaded; Finished is sent once that index is done, SourceChanged when another reciter is
 * loaded.
 */
sealed interface TaskCompleted {
    data object NotStarted : TaskCompleted
    data object SourceChanged : TaskCompleted
    data class Progress(val index: Int, val progress: Float, val size: Long, val duration: Long) : TaskCompleted
    data class Finished(val index: Int) : TaskCompleted
}
