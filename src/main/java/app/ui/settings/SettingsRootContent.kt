/*
 * Turns the settings navigation stack into screens. Decompose's Children renders the stack from
 * component.getScope(), and each child instance is matched by its Screen type to the content
 * composable for that section.
 */
package app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.addplace.ui.PrayerSettingsRootContent
import app.dhikr.compose.DhikrSettingsContent
import app.quran.ui.QuranSettingsContent
import com.arkivanov.decompose.extensions.compose.stack.Children
import alredor.shared.app.settings.SettingsRootComponent

@Composable
internal fun SettingsRootContent(component: SettingsRootComponent, modifier: Modifier = Modifier) {
    // Every branch receives the caller's modifier and the screen's own component, so layout
    // applied by the parent reaches whichever settings screen is active.
    Children(
        stack = component.getScope(),
    ) { child ->
        when (val screen = child.instance) {
            is SettingsRootComponent.Screen.AppSettingsScreen -> SettingsContent(
                modifier = modifier,
                component = screen.component
            )

            is SettingsRootComponent.Screen.PrayerSettingsScreen -> PrayerSettingsRootContent(
                component = screen.component,
                modifier = modifier
            )

            is SettingsRootComponent.Screen.QuranSettingsScreen -> QuranSettingsContent(
                modifier = modifier,
                component = screen.component
            )

            is SettingsRootComponent.Screen.DhikrSettingsScreen -> DhikrSettingsContent(
                modifier = modifier,
                component = screen.component
            )

        }

    }
}
