/*
 * Stateless accessor that returns a VideoLesson's id unchanged.
 */
package app.content

import app.db.VideoLesson

object IdPropertyAccessor {
    fun get(lesson: VideoLesson): String {
        return lesson.id
    }
}
