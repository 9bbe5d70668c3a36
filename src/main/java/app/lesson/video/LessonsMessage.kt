/*
 * Selection holder: None, or Seleected wrapping data such as a VideoLessonDetail.
 */
package app.lesson.video

sealed interface LessonsMessage {
    data object None : LessonsMessage
    data class Seleected<out T>(val data: T) : LessonsMessage
}
