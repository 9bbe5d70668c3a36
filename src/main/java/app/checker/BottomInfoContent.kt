/*
 * Wraps the stored action in a CutterDispatchAction tied to the given EventListener, and passes it
 * on with shared content.
 */
package app.checker

import androidx.compose.runtime.Composable
import app.compose.base.EventListener
import r0.r_2

private class BottomInfoContent(private val action: () -> Unit) {
    @Composable
    fun renderContent(cutter: EventListener) {
        r_2.d(
            CutterDispatchAction(cutter, action),
            content = CheckerCalendarContentLambdas.instance.buttonContent,
        )
    }
}
