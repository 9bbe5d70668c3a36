/*
 * Pairs a lesson with its loaded parts as the value held by a selected-lesson state.
 */
package app.lesson.video

import app.db.VideoLesson
import app.db.VideoLessonPart

data class VideoLessonDetail(
    val lesson: VideoLesson,
    val parts: List<VideoLessonPart>
)
