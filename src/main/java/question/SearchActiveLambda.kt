/*
 * Passes each search-bar active change to QuestionEditorContent.setFlag with the shared
 * searchActive state.
 */
package question

import androidx.compose.runtime.MutableState

class SearchActiveLambda(private val searchActive: MutableState<Boolean>,): (Boolean) -> Unit {
    override fun invoke(active: Boolean) {
        QuestionEditorContent.setFlag(searchActive, active)
    }
}
