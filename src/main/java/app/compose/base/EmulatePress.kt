package app.compose.base

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.delay

/**
 * A synthetic press and release on this source: the pressed ripple of the item that shares it shows
 * without its onClick being called. The release carries the same Press instance to end it.
 */
suspend fun MutableInteractionSource.emulatePress() {
    val press = PressInteraction.Press(Offset(0.5f, 0.5f))
    emit(press)
    delay(100L)
    emit(PressInteraction.Release(press))
}
