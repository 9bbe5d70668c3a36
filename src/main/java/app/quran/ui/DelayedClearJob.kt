/*
 * Waits ten seconds, then resets the shared sheet offset to null.
 */
package app.quran.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Clears the offset after ten seconds.
 */
internal class DelayedClearJob(
    private val sheetOffset: MutableState<Offset?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // delay is cancellable, so if the calling coroutine is cancelled during the wait, the
        // offset is left as it was.
        delay(10000L)
        sheetOffset.value = null
    }
}
