package app.backpress

/**
 * A run of text from start to end, both inclusive.
 */
data class SpanRange(val start: Int, val end: Int)
