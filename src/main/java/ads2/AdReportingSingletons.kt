package ads2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/** Shared composable lambda used as AnimatedVisibility content in AdReporting. */
object AdReportingSingletons {
    /**
     * One shared instance lives in this object, so every composition reuses the same lambda.
     */
    val `lambda-1`: (AnimatedVisibilityScope, Composer, Int) -> Any? =
        composableLambdaInstance(
            -2132079821,
            false,
            { _: AnimatedVisibilityScope, composer: Composer, changed: Int ->
                if (isTraceInProgress()) {
                    // Uses the same key as composableLambdaInstance, so trace events match this
                    // lambda.
                    traceEventStart(
                        -2132079821,
                        changed,
                        -1,
                        "alredor.ads.ComposableSingletons\$AdReportingKt.lambda-1.<anonymous> (AdReporting.kt:119)"
                    )
                }
                // All five optional arguments are left at their defaults (mask 31).
                r0.a3_2.b(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                // Ends the section only when tracing is active, pairing with the guarded start.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        )
}
