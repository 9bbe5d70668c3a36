/*
 * Places the captured placeable at offset 0, 0 within the layout scope passed to invoke.
 */
package question

import kotlin.jvm.internal.Lambda
import y1.z0_2

internal class LayoutPlacement(
    private val placeable: z0_2
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        place(p1 as z0_2.a_2)
    }

    fun place(layout: z0_2.a_2) {
        z0_2.a_2.j(layout, this.placeable, 0, 0, 0.0f, 0b100, null)
    }
}
