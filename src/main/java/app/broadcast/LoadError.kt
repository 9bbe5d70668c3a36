package app.broadcast

/**
 * What a failed load maps to; [ErrorInfo] carries the details.
 */
interface LoadError : AppMessage
