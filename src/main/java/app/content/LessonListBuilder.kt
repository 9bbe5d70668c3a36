/*
 * Fills a lazy list with one item per lesson, taking keys, content type and item body from the
 * same list so indexes line up.
 */
package app.content

import androidx.compose.foundation.lazy.LazyListScope
import app.db.VideoLesson
import app.lesson.video.LessonView

fun LessonListBuilder(
    lessons: List<VideoLesson>,
    lessonView: LessonView
): LazyListScope.() -> Unit = {
    items(
        count = lessons.size,
        key = IdPropertyAccessor?.let { accessor ->
            ItemKeyFunction(accessor::get, lessons)
        },
        contentType = ItemContentTypeFunction(NullContentType, lessons),
        itemContent = LessonItemContent(lessons, lessonView)
    )
}
