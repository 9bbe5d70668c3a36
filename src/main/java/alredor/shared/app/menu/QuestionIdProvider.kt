/*
 * Exposes the given nullable string to the questions component as screenTitle.
 */
package alredor.shared.app.menu

import app.questionlist.QuestionsComponent

class QuestionIdProvider(
    private val id: String?,
) : QuestionsComponent.QuestionsDependencies {

    override val screenTitle: String? get() = id
}
