/*
 * Compares a lesson part's id with the id held by a playing state.
 */
package app.content

import app.db.VideoLessonPart

object PartMatcher {
    fun isCurrentPart(state: PlaybackState, part: VideoLessonPart): Boolean {
        return state is PlaybackState.Playing && state.part.id == part.id
    }

    /**
     * Both checks return false whenever the state is not Playing.
     */
    fun isOtherPart(state: PlaybackState, part: VideoLessonPart): Boolean {
        return state is PlaybackState.Playing && state.part.id != part.id
    }
}
