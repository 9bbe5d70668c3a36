/*
 * Builds the lazy-list item body: each index picks its lesson and shows it in an elevated card
 * padded by 6dp, whose click, passed through debounceClick, sets that lesson on the lesson view.
 */
package app.content

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.db.VideoLesson
import app.lesson.video.LessonView
import app.ui.debounceClick

fun LessonItemContent(
    lessons: List<VideoLesson>,
    lessonView: LessonView
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val part = lessons[index]
    ElevatedCard(
        modifier = debounceClick(Modifier.padding(6.dp), { lessonView.setVideoLesson(part) })
    ) { ElevatedCardContent(part) }
}
