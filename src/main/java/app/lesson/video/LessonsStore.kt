/*
 * Defines the store contract for the lessons screen: four intents the view can send and the
 * immutable State that the reducer produces, with Nothing as the label type.
 */
package app.lesson.video

import app.db.VideoLesson
import com.arkivanov.mvikotlin.core.store.Store

interface LessonsStore : Store<LessonsStore.LessonsIntent, LessonsStore.State, Nothing> {

    sealed interface LessonsIntent {
        data class OnSelectLesson(val lesson: VideoLesson): LessonsIntent
        data class OnChangeFullScreen(val fullScreen: Boolean) : LessonsIntent
        data class OnRequestKeepScreenOn(val keepOn: Boolean) : LessonsIntent
        data object OnCloseLesson : LessonsIntent
    }

    /**
     * The defaults form the initial state: no lessons, nothing selected, not full screen.
     */
    data class State(
        val lessons: List<VideoLesson> = listOf(),
        val selectedLesson: LessonsMessage = LessonsMessage.None,
        val isFullScreen: Boolean = false,
    )
}
