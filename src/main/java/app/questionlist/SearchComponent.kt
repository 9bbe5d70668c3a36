/*
 * Factory exposing QuestionListComponentImpl only as QuestionsComponent, passing every argument
 * straight through.
 */
package app.questionlist

import app.broadcast.ComponentContext

fun createSearchComponent(
    componentContext: ComponentContext,
    dependencies: QuestionsComponent.QuestionsDependencies,
    navigateBack: () -> Unit,
): QuestionsComponent = QuestionListComponentImpl(componentContext, dependencies, navigateBack)
