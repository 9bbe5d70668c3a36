/*
 * Clears a non-empty ayah selection after five seconds; cancelling during the delay leaves it set.
 */
package app.quran.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Reset any ayah selections after 5 seconds
 */
internal suspend fun delayedReset(state: MutableState<AyahSelection>) {

    if (state.value != AyahSelection.NoAyahSelection) {
        delay(5_000)
        state.value = AyahSelection.NoAyahSelection
    }
}
