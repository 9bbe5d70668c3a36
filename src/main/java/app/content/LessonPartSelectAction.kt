/*
 * No-argument action that asks the bound LessonView to show the captured VideoLesson.
 */
package app.content

import app.lesson.video.LessonView
import app.db.VideoLesson

class LessonPartSelectAction(
    private val lessonView: LessonView,
    private val lesson: VideoLesson
) : () -> Unit {
    override fun invoke() {
        lessonView.showLesson(lesson)
    }
}
