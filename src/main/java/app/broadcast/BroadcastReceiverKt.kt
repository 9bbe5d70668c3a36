/*
 * Runs a suspend block for a broadcast receiver on a new supervisor scope while goAsync keeps the
 * broadcast open. Failures are logged instead of thrown, and the scope is then cancelled and the
 * pending result finished.
 */
package app.broadcast

import android.content.BroadcastReceiver
import logging.AdLogger
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Runs async work from BroadcastReceiver.onReceive() safely.
 * - Uses goAsync() when available
 * - Catches exceptions to avoid crashing the receiver
 * - Auto-cancels on completion
 */
fun BroadcastReceiver.launchAsync(
    context: CoroutineContext = Dispatchers.Default,
    block: suspend CoroutineScope.() -> Unit,
) {
    val scope = CoroutineScope(SupervisorJob() + context)
    // Called before launching so the broadcast stays pending until finish() runs at the end of the
    // coroutine.
    val pendingResult = goAsync()
    scope.launch {
        try {
            try {
                try {
                    block()
                } catch (e: CancellationException) {
                    // Cancellation skips the failure log here and propagates through both finally
                    // blocks.
                    throw e
                } catch (t: Throwable) {
                    AdLogger.d("BroadcastReceiver execution failed", t, "MVI")
                } finally {
                    scope.cancel()
                }
            } finally {
                // The null-safe call tolerates a null pending result; finishing runs after the
                // scope is cancelled, whatever the outcome.
                pendingResult?.finish()
            }
        } catch (t: Throwable) {
            // Catches anything that gets past the finally blocks, including a rethrown
            // cancellation, so nothing escapes the launched coroutine.
            AdLogger.d("BroadcastReceiver execution failed", t, "MVI")
        }
    }
}
