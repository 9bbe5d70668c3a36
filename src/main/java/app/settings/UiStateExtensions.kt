/*
 * Helpers that act only on Loaded states.
 */
package app.settings

/** Returns true for a loaded state. */
public val UiState.isLoaded: Boolean get() = this is UiState.Loaded

public fun UiState.map(block: (Any) -> Any): UiState {
    if (this !is UiState.Loaded) return this
    // Other states pass through unchanged; Loaded is copied with the transformed data.
    return copy(data = block(data))
}

public fun UiState.onLoaded(block: (Any) -> Unit) {
    if (this is UiState.Loaded) block(data)
}
