package app.shared

// Interface defining the possible states of an update operation
interface UpdateState {
    /**
     * The only state that is not an ActiveUpdateState.
     */
    data object NoUpdate : UpdateState

    // Interface for active update states
    interface ActiveUpdateState : UpdateState

    // Class representing the state where an update is available with its priority level
    data class Available(val priority: Quality) :
        ActiveUpdateState

    // Class representing the state where an update is in progress, with a percentage indicating progress
    data class InProgress(val percentage: Float) :
        ActiveUpdateState

    /**
     * Download finished; still counts as an ActiveUpdateState, like Available and InProgress.
     */
    data object Downloaded : ActiveUpdateState
}
