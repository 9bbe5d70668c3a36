/*
 * Wires long presses on a page image into the ayah selection state that other composables also
 * read.
 */
package app.quran.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.quran2.QuranBookInfo

/**
 * Selects the ayah under the pointer on a long press.
 */
internal suspend fun PointerInputScope.detectAyahLongPress(
    bookInfo: QuranBookInfo,
    index: Int,
    density: Float,
    imageWidth: Long,
    selectedState: MutableState<AyahSelection>,
) {
    // Only long presses get a handler, built once per call; it reads the current selection afresh
    // on each press.
    detectTapGestures(
        onLongPress = PositionUpdateLambda(bookInfo, index, density, imageWidth, selectedState)
    )
}
