/*
 * Binds the component's model to a Material3 SearchBar: local states hold the field text and the
 * open flag, two effects restart when the local flag or the model's flag changes, and the bar's
 * callbacks and slots come from helpers given the component and these states.
 */
package question

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SearchBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.questionlist.QuestionsComponent
import com.arkivanov.decompose.extensions.compose.subscribeAsState

/**
 * The question list's top bar: the query field, with the search history below it while open. The
 * field starts with the component's query and starts over when that changes.
 */
@Suppress("DEPRECATION")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun QuestionSearchBar(component: QuestionsComponent) {
    val uiState = component.state.subscribeAsState()
    // Keyed on the model's query, so a new query from the component resets the field, while typing
    // alone keeps it; a null query shows as empty text.
    val query = remember(uiState.value.query) { mutableStateOf(uiState.value.query.orEmpty()) }
    // Unkeyed, so the model's flag is read only on first composition; later changes reach it
    // through the effect keyed on uiState.value.searchActive.
    val searchActive = remember { mutableStateOf(uiState.value.searchActive) }
    LaunchedEffect(searchActive.value) { SearchDebounceCoroutine(component, searchActive, uiState)(this) }
    LaunchedEffect(uiState.value.searchActive) { SearchQueryCoroutine(uiState, searchActive)(this) }
    SearchBar(
        query = query.value,
        onQueryChange = SearchTextChangeLambda(query),
        onSearch = SearchSubmitLambda(component, searchActive),
        active = searchActive.value,
        onActiveChange = SearchActiveLambda(searchActive),
        modifier = Modifier.fillMaxWidth(),
        placeholder = { SearchPlaceholderContent(searchActive).content() },
        leadingIcon = { NavigateBackButtonContent(component).content() },
        trailingIcon = { SearchTrailingContent(component, query, searchActive).content() },
    ) {
        with(SearchBarContent(uiState, component)) { content() }
    }
}
