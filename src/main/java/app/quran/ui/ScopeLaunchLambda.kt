package app.quran.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Pointer input block that detects taps and reports each press position to onValue.
 */
class ScopeLaunchLambda(private val onValue: (Offset) -> Unit) {
    suspend fun invokeInScope(scope: PointerInputScope) {
        // Suspends while the pointer input is active. A new collector is created for each press.
        scope.detectTapGestures(onPress = { ValueCollectorLambda(onValue).invokeWithValue(this, it) })
    }
}
