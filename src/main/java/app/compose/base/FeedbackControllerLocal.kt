/*
 * Exposes a FeedbackController to composables through a composition local.
 */
package app.compose.base

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.platform.FeedbackController

/**
 * Reading it where no provider is set throws.
 */
val FeedbackControllerLocal: ProvidableCompositionLocal<FeedbackController> =
    staticCompositionLocalOf { error("feedback controller is not set") }
