package app.compose.base

import kotlin.jvm.functions.Function0

/**
 * Serves as the screenshot local's default factory, so any read without a host fails.
 */
internal object ScreenshotHostDefault : Function0<StateHolder> {
    override fun invoke(): StateHolder {
        error("screenshot host not setup")
    }
}
