/*
 * Keeps in max the tallest height, in Dp, of any IntSize passed in. It implements (IntSize) ->
 * Unit so it can serve as a size callback.
 */
package app.dashboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

class MaxDurationUpdater(private val density: Density, private val max: MutableState<Dp>) :
    Function1<IntSize, Unit> {
    // Keeps the largest measured height seen so far.
    fun updateMax(size: IntSize) {
        // At density 2, heights of 300 and then 200 px give 150 dp, which then stays at 150.
        max.value = Dp(maxOf(max.value.value, density.run { size.height.toDp() }.value))
    }

    override fun invoke(t: IntSize) = updateMax(t)
}
