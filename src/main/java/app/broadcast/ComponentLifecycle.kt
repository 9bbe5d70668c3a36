package app.broadcast

/**
 * Common supertype of the component interfaces (directly or through [Dismissible]).
 */
interface ComponentLifecycle
