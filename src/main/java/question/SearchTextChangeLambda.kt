/*
 * Forwards each edited search text to QuestionInputContent.setText for the shared query state.
 */
package question

import androidx.compose.runtime.MutableState

class SearchTextChangeLambda(private val query: MutableState<String>): (String) -> Unit {
    override fun invoke(it: String) {
        QuestionInputContent.setText(query, it)
    }
}
