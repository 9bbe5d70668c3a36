package app.lesson.video

import app.broadcast.Dismissible
import app.db.VideoLesson

public interface LessonView : Dismissible {
  public fun showLesson(selectedLesson: VideoLesson)

  public fun setControlsVisible(controlsVisible: Boolean)

  public fun setFullScreen(fullScreen: Boolean)

  /**
   * Immutable screen state, changed by copying, since every field is a val.
   */
  public data class Model(
    public val lessons: List<VideoLesson>,
    public val selectedLesson: LessonsMessage,
    public val isFullScreen: Boolean,
  )
}
