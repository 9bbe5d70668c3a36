package ads2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

/** Shared composable lambda used as AnimatedVisibility content in AdReporting. */
object AdReportingSingletons {
    /**
     * One shared instance lives in this object, so every composition reuses the same lambda.
     */
    val lambda1: @Composable AnimatedVisibilityScope.() -> Unit = { CircularProgressIndicator() }
}
