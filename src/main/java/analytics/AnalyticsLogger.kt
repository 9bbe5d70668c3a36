package analytics

/**
 * Records analytics events: a plain named event, a screen view, and an ad dropped because it
 * matched a blocked keyword.
 */
interface AnalyticsLogger {
    fun logEvent(event: String)

    fun logScreen(name: String)

    fun logAdBlocked(keyword: String)
}
