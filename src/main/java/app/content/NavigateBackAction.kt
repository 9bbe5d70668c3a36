/*
 * No-argument action that forwards to LessonView.onNavigateBack each time it runs.
 */
package app.content

import app.lesson.video.LessonView

class NavigateBackAction(
    private val lessonView: LessonView
) : () -> Unit {
    override fun invoke() {
        navigateBack()
    }

    fun navigateBack() {
        lessonView.onNavigateBack()
    }
}
