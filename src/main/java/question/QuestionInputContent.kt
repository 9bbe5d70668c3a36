/*
 * Renders the question search bar and keeps its expanded state in step with the list state. The
 * bar's text lives in textState, owned by the caller, while whether the bar is expanded is kept
 * locally. Every collapse, whether by search, by the component requesting a query or by the user,
 * runs the stored query again.
 */
package question

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SearchBar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.questionlist.QuestionsComponent

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun QuestionInputContent(
    stateHolder: State<*>,
    component: QuestionsComponent,
    textState: MutableState<String>
) {
    var isSearchActive by remember { mutableStateOf(false) }
    // Restarts whenever requestedQuery changes, but only collapses the bar when it becomes true,
    // which in turn fires the effect below.
    LaunchedEffect(questionListUiState(stateHolder).requestedQuery) {
        if (questionListUiState(stateHolder).requestedQuery)
            isSearchActive = false
    }
    // Also runs on first composition, since the bar starts collapsed, so the stored query is
    // executed once on entry. Example: pressing search runs executeQuery with the trimmed text in
    // onSearch, then this effect runs it with the stored queryText.
    LaunchedEffect(isSearchActive) {
        if (isSearchActive.not())
            component.executeQuery(questionListUiState(stateHolder).queryText ?: "")
    }

    // While expanded, the bar shows QuestionSearchResults as its content.
    SearchBar(
        query = textState.value,
        onQueryChange = { textState.value = it },
        onSearch = {
            component.executeQuery(it.trim())
            isSearchActive = false
        },
        active = isSearchActive,
        onActiveChange = { isSearchActive = it },
        modifier = Modifier.padding(horizontal = 4.dp).fillMaxWidth(),
        placeholder = {
            if (isSearchActive.not()) {
                // The hint shows only while the bar is collapsed.
                val enterSearchQuery = stringResource(R.string.enter_query)
                Text(enterSearchQuery)
            }
        },
        leadingIcon = {
            IconButton({ component.navigateToPrevious() }, enabled = component.canNavigateToPrevious) {
                // Back arrow; its button is enabled only while component.canNavigateToPrevious is
                // true.
                Icon(painterResource(R.drawable.baseline_arrow_back_24), contentDescription = null)
            }
        },
        trailingIcon = {
            AnimatedVisibility(isSearchActive.not() && textState.value.isNotBlank()) {
                // Shown only while collapsed with non-blank text; runs the trimmed text without
                // expanding the bar.
                IconButton({ component.executeQuery(textState.value.trim()) }) {
                    Icon(painterResource(R.drawable.baseline_arrow_forward_24), null)
                }
            }
        }
    ) { QuestionSearchResults(stateHolder, component) }
}
