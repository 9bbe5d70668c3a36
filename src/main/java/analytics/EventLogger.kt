package analytics

/**
 * No-op analytics logger.
 */
internal class EventLogger : AnalyticsLogger {
    /**
     * Discards every call; this is the default when no logger is provided.
     */
    override fun logEvent(event: String) {
        // no-op
    }

    override fun logScreen(name: String) {
        // no-op
    }

    override fun logAdBlocked(keyword: String) {
        // no-op
    }
}
