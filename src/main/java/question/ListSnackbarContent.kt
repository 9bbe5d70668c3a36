/*
 * Shows a floating button that scrolls the question list forward, but only after the list has
 * loaded with at least one entry.
 */
package question

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import app.settings.UiState

@Composable
internal fun ListSnackbarContent(
    snackbarState: MutableInteractionSource,
    stateHolder: State<*>,
    checker: LazyListState
) {
    val listState = questionListUiState(stateHolder).listState
    // Nothing is composed while the state is anything other than Loaded, or for an empty list;
    // isNotEmpty casts the loaded data to a list.
    if (listState is UiState.Loaded && listState.data.isNotEmpty()) {
        val scope = rememberCoroutineScope()
        // Each click launches a scroll two items ahead on checker. Sharing the interaction source
        // lets the caller observe presses.
        FloatingActionButton(
            ScrollToNextItemLauncher(scope, checker), interactionSource = snackbarState
        ) {
            Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null)
        }
    }
}

/** The loaded data of the list is its questions. */
private fun Any.isNotEmpty(): Boolean = (this as List<*>).size > 0
