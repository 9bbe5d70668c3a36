/*
 * Builds the settings top bar with h_2.c, passing the title from DhikrSettingsSingletons and a
 * back button wired to the component.
 */
package app.dhikr.compose

import androidx.compose.runtime.Composable
import alredor.shared.app.dhikrcounter.DhikrCounterComponent2
import r0.h_2

internal class SettingsTopBarContent(
    private val component: DhikrCounterComponent2,
) {
    @Composable
    fun content() {
        h_2.c(
            title = DhikrSettingsSingletons.title,
            navigationIcon = { NavigationIconContent(component).content() },
        )
    }
}
