package app.broadcast

/**
 * A message for the root screen: nothing, an [ErrorInfo] shown as a snackbar, or an [ErrorEvent]
 * shown in a dialog.
 */
interface AppMessage {
    data object None : AppMessage
}
