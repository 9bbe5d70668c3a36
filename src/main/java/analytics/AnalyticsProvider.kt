package analytics

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** CompositionLocal supplying the active AnalyticsLogger; defaults to a no-op logger. */
val AnalyticsLoggerLocal: ProvidableCompositionLocal<AnalyticsLogger> = staticCompositionLocalOf { EventLogger() }
