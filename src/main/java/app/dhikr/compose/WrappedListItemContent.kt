package app.dhikr.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import z.f_2

/**
 * Draws the dhikr size and color entry.
 */
internal class WrappedListItemContent(
    private val component: DhikrCounterComponent2,
    private val holder: State<*>,
) {
    @Composable
    fun content(scope: f_2) {
        // Uses the current state entry each composition.
        settingsDhikrSizeColorEntry(currentSettingsStateEntry(holder), component)
    }
}
