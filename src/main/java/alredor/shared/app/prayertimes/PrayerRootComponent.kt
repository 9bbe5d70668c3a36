/*
 * Exposes the prayer section's stack through stackRouter, with prayer times, a monthly calendar
 * and settings as children. PrayerRootDependencies tells the root whether it lays out in two
 * panes.
 */
package alredor.shared.app.prayertimes

import alertsettings.MonthsComponent
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value

interface PrayerRootComponent {

    val stackRouter: Value<ChildStack<*, Child>>

    interface PrayerRootDependencies {
        fun isTwoPane(): Boolean
    }

    sealed interface Child {
        data class PrayerTimes(val component: PrayerTimesView2) : Child
        data class PrayerCalendar(val component: MonthsComponent) : Child
        data class PrayerSettings(val component: PrayerSettingsRootComponent) : Child
    }
}
