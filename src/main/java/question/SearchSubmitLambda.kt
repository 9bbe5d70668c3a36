/*
 * Handles a submitted query: leaves search mode locally, then asks the component to search for the
 * text.
 */
package question

import androidx.compose.runtime.MutableState
import app.questionlist.QuestionsComponent

class SearchSubmitLambda(private val component: QuestionsComponent, private val searchActive: MutableState<Boolean>): (String) -> Unit {
    override fun invoke(it: String) {
        QuestionEditorContent.setFlag(searchActive, false)
        component.searchQuestions(it)
    }
}
