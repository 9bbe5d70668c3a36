package analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Helper composable that logs a screen view when composed.
 *
 * Usage:
 * LogScreen("CalendarScreen")
 */
@Composable
fun LogScreen(name: String) {
    val logger = AnalyticsLoggerLocal.current
    // Keyed on Unit, so it logs once per entry into composition, not when name changes.
    LaunchedEffect(Unit) {
        logger.logScreen(name)
    }
}
