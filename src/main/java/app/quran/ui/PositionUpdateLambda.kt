/*
 * Turns a long-press position into an ayah selection by finding the ayah under the point on one
 * page and merging it into the current selection.
 */
package app.quran.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import app.quran2.QuranBookInfo

internal class PositionUpdateLambda(
    val bookInfo: QuranBookInfo,
    val index: Int,
    val density: Float,
    val imageWidth: Long,
    val selectedState: MutableState<AyahSelection>,
) : (Offset) -> Unit {

    override fun invoke(position: Offset) {
        // A press that hits no ayah returns here and leaves the selection unchanged.
        val ayahInfo = getCoordinatesOfPosition(
            bookInfo.coordinates,
            index,
            density,
            position,
            imageWidth
        ) ?: return

        selectedState.value = updateSelection(selectedState.value, position, ayahInfo)
    }
}
