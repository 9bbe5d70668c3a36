package app.compose.base

fun interface EventListener {

    /**
     * Only abstract method, so a lambda taking a () -> Unit can implement it.
     */
    fun onEvent(eventToInvoke: () -> Unit)
}
