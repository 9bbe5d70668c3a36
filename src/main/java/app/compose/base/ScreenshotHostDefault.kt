/*
 * Default factory for the screenshot local; throwing here signals a missing ScreenshotHost.
 */
package app.compose.base

internal object ScreenshotHostDefault : () -> StateHolder {
    override fun invoke(): StateHolder {
        error("screenshot host not setup")
    }
}
