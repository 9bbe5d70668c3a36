/*
 * Fills a box with the dhikr size and colour settings, built from the current settings entry and
 * the component.
 */
package app.dhikr.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import androidx.compose.foundation.layout.BoxScope

internal class WrappedListItemContent(
    private val component: DhikrCounterComponent2,
    private val holder: State<*>,
) {
    @Composable
    fun content(scope: BoxScope) {
        SettingsDhikrSizeColor(currentSettingsStateEntry(holder), component)
    }
}
