/*
 * Builds the lessons component and exposes it only as LessonView; @JvmStatic lets Java call create
 * directly.
 */
package app.lesson.video

import app.broadcast.ComponentContext

abstract class LessonsComponentFactory {
    companion object {
        @JvmStatic
        fun create(
            componentContext: ComponentContext,
            navigateBack: () -> Unit,
        ): LessonView = LessonsComopnentImpl(
            componentContext = componentContext,
            navigateBack = navigateBack,
        )
    }
}
