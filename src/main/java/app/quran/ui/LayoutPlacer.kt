/*
 * Layout placement block that places each measured child at its precomputed offset, in list order.
 */
package app.quran.ui

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset

internal class LayoutPlacer(
    private val items: List<Pair<Placeable, IntOffset>>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        layout(scope)
    }

    fun layout(scope: Placeable.PlacementScope) {
        // Placement follows list order; an empty list places nothing.
        items.forEach { item ->
            val (placeable, offset) = item
            with(scope) { placeable.place(offset) }
        }
    }
}
