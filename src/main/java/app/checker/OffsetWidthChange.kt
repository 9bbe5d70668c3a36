/*
 * Size-change callback converting each reported pixel width to Dp through the given density into a
 * shared state.
 */
package app.checker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

@Suppress("KDocMissingDocumentation", "Indentation")
internal class OffsetWidthChange(
    private val density: Density,
    private val progress: MutableState<Dp>,
) : (IntSize) -> Unit {
    // Keeps the largest measured width seen so far.
    override fun invoke(size: IntSize) {
        // The state only grows: at density 2, 240 px gives 120.dp, which replaces 100.dp but
        // leaves 150.dp in place.
        progress.value =
            progress.value
                .coerceAtLeast(with(density) { size.width.toDp() })
    }
}
