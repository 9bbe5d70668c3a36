/*
 * Exposes the prayer settings stack through childStack: the settings screen, adding a place and
 * alert settings, each child carrying its own component.
 */
package alredor.shared.app.prayertimes

import alertsettings.AlertsComponent
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value

interface PrayerSettingsRootComponent {

    val childStack: Value<ChildStack<*, Child>>

    sealed interface Child {
        data class Settings(val component: PrayerTimesView) : Child
        data class AddPlace(val component: AddPlaceRootComponent) : Child
        data class AlertSettings(val component: AlertsComponent) : Child
    }
}
