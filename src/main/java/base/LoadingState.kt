package base

/**
 * A view that reports loading feedback.
 */
interface LoadingState
