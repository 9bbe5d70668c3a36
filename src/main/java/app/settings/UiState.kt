/*
 * Idle, Loaded with an untyped payload, or Error with its throwable.
 */
package app.settings

/** Common UI state wrapper. */
public sealed interface UiState {
    public data object Idle : UiState
    public data class Loaded(val data: Any) : UiState
    public data class Error(val error: Throwable) : UiState
}
