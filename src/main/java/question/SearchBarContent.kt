/*
 * Lists saved search suggestions from the UI state inside a column, one full-width row per entry.
 * Tapping a row reruns that entry's query through the component. Each row's trailing cancel button
 * asks the component to delete that entry from search history.
 */
package question

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.backpress.NavCancelButton
import app.questionlist.QuestionsComponent

class SearchBarContent(private val uiState: State<QuestionListUiState>, private val component: QuestionsComponent) {
    @Composable
    fun ColumnScope.content() {
        LazyColumn {
            // NullKeyFunction returns null for every item, so all rows share one content type; no
            // key is given, so rows are identified by position.
            items(getUiState(uiState).suggestions, contentType = NullKeyFunction) { searchQuery ->
                ListItem(
                    headlineContent = { Text(searchQuery.query) },
                    modifier = Modifier.fillMaxWidth().clickable { component.searchQuestions(searchQuery.query) },
                    leadingContent = { Icon(Icons.Filled.Search, contentDescription = null) },
                    trailingContent = {
                        NavCancelButton(onClick = { component.deleteSearchHistory(searchQuery) })
                    }
                )
            }
        }
    }
}
