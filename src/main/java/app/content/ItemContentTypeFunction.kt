/*
 * Turns a per-lesson content type function into an index lookup for lazy lists.
 */
package app.content

import app.db.VideoLesson

fun ItemContentTypeFunction(
    contentType: (VideoLesson) -> Any?,
    lessons: List<VideoLesson>
) = { index: Int -> contentType(lessons[index]) }
