package app.broadcast

/**
 * An error text to show to the user as it is, in a dialog.
 */
class ErrorEvent(val message: String) : AppMessage
