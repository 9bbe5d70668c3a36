/*
 * Shows whichever prayer screen is active on the root component's navigation stack and passes that
 * child's own component to the matching content composable.
 */
package app.addplace.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.extensions.compose.stack.Children
import alredor.shared.app.prayertimes.PrayerRootComponent

/** Shows the screen of the active child in the prayer stack. */
@Composable
fun PrayerRootContent(component: PrayerRootComponent, modifier: Modifier = Modifier) {
    // Children observes stackRouter and composes only the active child, so this block runs again
    // whenever navigation changes the stack.
    Children(stack = component.stackRouter) {
        // Every branch forwards the caller's modifier unchanged, so layout set by the parent
        // applies to whichever screen is shown.
        when (val child = it.instance) {
            is PrayerRootComponent.Child.PrayerTimes -> PrayerTimesContent(component = child.component, modifier = modifier)
            is PrayerRootComponent.Child.PrayerCalendar -> PrayerCalendarContent(component = child.component, modifier = modifier)
            is PrayerRootComponent.Child.PrayerSettings -> PrayerSettingsRootContent(child.component, modifier)
        }
    }
}
