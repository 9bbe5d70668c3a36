/*
 * Declares a dismissible video lesson screen that publishes its state through model and accepts
 * commands for navigation, lesson selection, control visibility and full-screen mode.
 */
package app.lesson.video

import app.broadcast.Dismissible
import app.db.VideoLesson
import com.arkivanov.decompose.value.Value

public interface LessonView : Dismissible {
  public val model: Value<Model>

  public fun onNavigateBack()

  public fun showLesson(selectedLesson: VideoLesson)

  public fun setControlsVisible(controlsVisible: Boolean)

  public fun setFullScreen(fullScreen: Boolean)

  /**
   * Immutable snapshot of the screen's state, emitted through model.
   */
  public data class Model(
    public val lessons: List<VideoLesson>,
    public val selectedLesson: LessonsMessage,
    public val isFullScreen: Boolean,
  )
}
