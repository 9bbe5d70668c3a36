/*
 * Stacks at most two children: the first is measured with the incoming constraints and placed at
 * the top, and an optional second gets the leftover height and sits directly below it.
 */
package app.addplace.ui

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints

internal object TwoPlaceableMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // first() throws when there are no children, so at least one child is required, and any
        // children past the second are ignored.
        val anchor = measurables.first()
        val close = measurables.getOrNull(1)

        val anchorPlaceable = anchor.measure(constraints)
        val placeables = mutableListOf(anchorPlaceable)

        val closePlaceable = close?.let {
            it.measure(
                constraints.copy(
                    maxHeight = constraints.maxHeight - anchorPlaceable.height,
                ),
            ).also { p -> placeables.add(p) }
        }

        // Example: children 40 and 24 tall and 100 and 80 wide give a layout 100 wide and 64 tall.
        val layoutHeight = placeables.sumOf { p -> p.height }
        val layoutWidth = placeables.maxOf { p -> p.width }

        return layout(layoutWidth, layoutHeight) {
            closePlaceable?.let { it.place(0, anchorPlaceable.height) }
            anchorPlaceable.place(0, 0)
        }
    }
}
