package app.addplace.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import alredor.shared.app.prayertimes.PrayerRootComponent

/** Shows the screen of the active child in the prayer stack. */
@Composable
fun PrayerRootContent(component: PrayerRootComponent, modifier: Modifier = Modifier) {
    // Each child kind maps to one screen, and all of them get the same modifier, so switching
    // children keeps the layout the caller set.
    a9.a_2.b(component.childStack) {
        when (val child = it.instance) {
            is PrayerRootComponent.Child.Times -> PrayerTimesContent(component = child.component, modifier = modifier)
            is PrayerRootComponent.Child.Notification -> NotificationStepScreen(component = child.component, modifier = modifier)
            is PrayerRootComponent.Child.Settings -> PrayerSettingsRootContent(child.component, modifier)
        }
    }
}
