package app.state

/**
 * Holds the states of components.
 */
internal class StateMap(val states: MutableMap<Any, Any?> = mutableMapOf())
