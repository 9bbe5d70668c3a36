/*
 * Adapts a Boolean callback to LessonView by passing each value straight to onChangeFullScreen.
 */
package app.content

import app.lesson.video.LessonView

class FullScreenToggle(
    private val lessonView: LessonView
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        applyFullScreen(value)
    }

    fun applyFullScreen(fullScreen: Boolean) {
        lessonView.onChangeFullScreen(fullScreen)
    }
}
