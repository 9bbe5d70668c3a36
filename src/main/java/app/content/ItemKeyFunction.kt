/*
 * Wraps a per-lesson key function so lazy lists can ask by index.
 */
package app.content

import app.db.VideoLesson

fun ItemKeyFunction(
    keyFunction: (VideoLesson) -> Any,
    lessons: List<VideoLesson>
): (Int) -> Any {
    return { index -> keyFunction(lessons[index]) }
}
