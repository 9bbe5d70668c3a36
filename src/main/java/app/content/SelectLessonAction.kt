/*
 * Click action for one lesson card. It reports the selected lesson to onSelect first, then turns
 * off showControls on the other lessons in the list.
 */
package app.content

import d1.v_2

class SelectLessonAction(
    private val onSelect: (PlaybackState.Playing) -> Unit,
    private val selected: PlaybackState.Playing,
    private val lessons: v_2<PlaybackState.Playing>
) : () -> Unit {
    override fun invoke() {
        onSelect(selected)
        // Clears the flag on every other lesson
        for (lesson in lessons) {
            // Uses != so equality decides which lessons are kept. A lesson equal to the selected
            // one keeps its flag.
            if (lesson != selected && lesson.showControls) {
                lesson.showControls = false
            }
        }
    }
}
