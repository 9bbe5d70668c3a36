/*
 * Picks the trailing icon of the search field from the current query text and search flag. An
 * empty query shows a plain search icon. Otherwise the button asks the component either to run the
 * typed query or to clear it.
 */
package question

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.backpress.ActionSearchButton
import app.backpress.NavCancelButton
import app.questionlist.QuestionsComponent

class SearchTrailingContent(private val component: QuestionsComponent, private val query: MutableState<String>, private val searchActive: MutableState<Boolean>) {
    @Composable
    fun content() {
        if (QuestionInputContent.getText(query).length > 0) {
            // An active search offers running the query; otherwise the cancel button clears
            // the query.
            if (QuestionEditorContent.getFlag(searchActive)) {
                ActionSearchButton(onClick = { component.searchQuestions(QuestionInputContent.getText(query)) })
            } else {
                // Empties the local text as well as calling clearQuery on the component.
                NavCancelButton(onClick = { query.value = ""; component.clearQuery() })
            }
        } else {
            Icon(Icons.Filled.Search, contentDescription = null)
        }
    }
}
