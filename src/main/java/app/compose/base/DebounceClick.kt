package app.compose.base

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.CoroutineScope

/**
 * Modifier function that prevents fast consecutive clicks.
 */
fun Modifier.debounceClick(onClick: () -> Unit): Modifier = composed {
    // composed gives each element its own remembered state, so separate elements debounce
    // independently.
    clickableWithState(
        clickState = rememberDoubleClickState(),
        onClick = onClick,
    )
}

/**
 * While the state is disabled, clicks are ignored; handleClick disables it before running onClick.
 */
fun Modifier.clickableWithState(
    clickState: DoubleClickState,
    onClick: () -> Unit,
): Modifier = clickable(
    enabled = clickState.isEnabled,
    onClick = {
        clickState.handleClick(onClick)
    },
)

/**
 * The same guard for a click handler alone: each element remembers its own [DoubleClickState].
 */
fun Modifier.clickableWithState(onClick: () -> Unit): Modifier = debounceClick(onClick)

/**
 * Remember a [DoubleClickState] with a provided coroutine scope and duration.
 * The state will be retained across recompositions
 */
@Composable
fun rememberDoubleClickState(
    scope: CoroutineScope = rememberCoroutineScope(),
    duration: Long = 300L,
): DoubleClickState = remember {
    // Keyless remember: scope and duration from the first composition are kept, later values
    // ignored.
    DoubleClickState(
        scope = scope,
        duration = duration,
    )
}

/** [debounceClick] on [modifier], called as a plain function. */
@JvmName("debounceClickOf")
fun debounceClick(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.debounceClick(onClick)
