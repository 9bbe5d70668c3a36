package app.compose.base

interface EventSink {

    fun onEvent(event: () -> Unit)

    /**
     * Shared by every implementer; extensions such as create hang on it.
     */
    companion object
}
