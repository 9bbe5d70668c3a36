package counter

/**
 * Redraws the app's home-screen widgets; WidgetUpdater runs it for the full widget refresh job.
 */
interface AdSessionListener {
    suspend fun updateAllWidgetState()
}
