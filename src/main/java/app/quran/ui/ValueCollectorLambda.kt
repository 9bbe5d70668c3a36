package app.quran.ui

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

/**
 * Press handler for tap gesture detection.
 * Reports the pressed position to onValue.
 */
class ValueCollectorLambda(private val onValue: (Offset) -> Unit) {
    suspend fun invokeWithValue(scope: PressGestureScope, value: Offset) {
        // Runs at press down, before the press is released or the tap is confirmed.
        onValue(value)
    }
}
