/*
 * Renders the prayer settings navigation stack: Children draws the active child of
 * component.childStack, and each child type maps to its own screen composable (settings, add place
 * or alert settings). The same modifier is passed to every screen.
 */
package app.addplace.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.extensions.compose.stack.Children
import alredor.shared.app.prayertimes.PrayerSettingsRootComponent

@Composable
fun PrayerSettingsRootContent(
    component: PrayerSettingsRootComponent,
    modifier: Modifier = Modifier,
) {
    // Children redraws this as the stack changes; the settings child's component is the
    // PrayerTimesView that PrayerSettingsContent subscribes to.
    Children(stack = component.childStack) { child ->
        when (val instance = child.instance) {
            is PrayerSettingsRootComponent.Child.Settings -> {
                PrayerSettingsContent(
                    component = instance.component,
                    modifier = modifier
                )
            }

            is PrayerSettingsRootComponent.Child.AddPlace -> {
                AddPlaceRootContent(
                    component = instance.component,
                    modifier = modifier
                )
            }

            is PrayerSettingsRootComponent.Child.AlertSettings -> {
                AlertSettingsContent(
                    component = instance.component,
                    modifier = modifier
                )
            }
        }
    }
}
