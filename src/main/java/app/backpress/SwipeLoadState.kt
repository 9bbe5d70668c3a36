/*
 * Keeps one swipe-load edge's pull offset in an Animatable, beside observable triggered and
 * refreshing flags. Both offset changes share a MutatorMutex, so a UserInput drag step from
 * animateOffsetBy cancels a running animateOffsetTo instead of racing it.
 */
package app.backpress

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class SwipeLoadState(
    triggered: Boolean,
    val enabled: Boolean
) {
    var triggered by mutableStateOf(triggered)

    private val animatable = Animatable(0f)

    private val mutatorMutex = MutatorMutex()

    val offset: Float
        get() = animatable.value

    var refreshing by mutableStateOf(false)

    suspend fun animateOffsetTo(offset: Float) {
        mutatorMutex.mutate {
            animatable.animateTo(offset)
        }
    }

    suspend fun animateOffsetBy(delta: Float) {
        mutatorMutex.mutate(MutatePriority.UserInput) {
            // Snapping applies the drag step at once.
            animatable.snapTo(animatable.value + delta)
        }
    }
}
