/*
 * Models lesson playback as either a Playing state carrying a lesson, its part and observable UI
 * flags, or the single Paused state. Part comparisons delegate to PartMatcher, so both variants
 * answer them the same way, by id.
 */
package app.content

import androidx.compose.runtime.mutableStateOf
import app.db.VideoLesson
import app.db.VideoLessonPart

sealed interface PlaybackState {
    fun isOtherPart(part: VideoLessonPart): Boolean
    fun isCurrentPart(part: VideoLessonPart): Boolean

    class Playing(
        val lesson: VideoLesson,
        val part: VideoLessonPart,
        isPlaying: Boolean = false,
        showControls: Boolean = false,
        isFullScreen: Boolean = false,
        progress: SeekInfo = SeekInfo(0, 1),
    ) : PlaybackState {
        /**
         * Each flag is held in a Compose mutable state, so reading a property inside a composable
         * subscribes it and a setter write triggers recomposition; the constructor arguments only
         * seed these states.
         */
        private val readyState = mutableStateOf(isPlaying)
        private val loadingState = mutableStateOf(showControls)
        private val loopingState = mutableStateOf(isFullScreen)
        private val seekInfoState = mutableStateOf(progress)

        var isPlaying: Boolean
            get() = readyState.value
            set(value) {
                readyState.value = value
            }
        var showControls: Boolean
            get() = loadingState.value
            set(value) {
                loadingState.value = value
            }
        var isFullScreen: Boolean
            get() = loopingState.value
            set(value) {
                loopingState.value = value
            }
        var progress: SeekInfo
            get() = seekInfoState.value
            set(value) {
                seekInfoState.value = value
            }

        override fun isOtherPart(part: VideoLessonPart) = PartMatcher.isOtherPart(this, part)
        override fun isCurrentPart(part: VideoLessonPart) = PartMatcher.isCurrentPart(this, part)
    }

    data object Paused : PlaybackState {
        /**
         * Paused is not Playing, so both checks return false here for every part.
         */
        override fun isOtherPart(part: VideoLessonPart) = PartMatcher.isOtherPart(this, part)
        override fun isCurrentPart(part: VideoLessonPart) = PartMatcher.isCurrentPart(this, part)
    }
}
