package app.questionlist

import app.broadcast.f_2

/**
 * Exposes only the interface; navigateBack goes straight to QuestionListComponentImpl.
 */
fun createSearchComponent(
    componentContext: f_2,
    dependencies: QuestionsComponent.QuestionsDependencies,
    navigateBack: () -> Unit,
): QuestionsComponent = QuestionListComponentImpl(componentContext, dependencies, navigateBack)
