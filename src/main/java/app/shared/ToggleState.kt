package app.shared

/**
 * Whether the app may post notifications; Undefined while the user has not been asked yet.
 */
sealed interface ToggleState {
    data object Disabled : ToggleState

    data object Enabled : ToggleState

    data object Undefined : ToggleState
}
