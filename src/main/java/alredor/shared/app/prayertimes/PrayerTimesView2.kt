/*
 * Declares a prayer times screen component that exposes a profile and an observable Value of
 * PrayerTimesModel. Its click handlers step between days, open the date and settings, and switch
 * to calendar mode. Switch and settings events leave through the Consumer that a ComponentProvider
 * supplies.
 */
package alredor.shared.app.prayertimes

import app.broadcast.ComponentLifecycle
import alertsettings.CalcState
import alertsettings.PrayerAlertDetail
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer
import time.HijriConfig
import time.Timestamp
import alredor.core.UserPlace
import alredor.shared.model.Profile

interface PrayerTimesView2 : ComponentLifecycle {
    val profile: Profile
    val state: Value<PrayerTimesModel>

    fun onClickSettings()
    fun onClickDate()
    fun onClickNext()
    fun onSwitchToCalendarMode()

    /**
     * Place is nullable, so a model can hold alerts and a calculation state while no place is
     * chosen.
     */
    data class PrayerTimesModel(
        val timeZone: HijriConfig,
        val currentDay: Timestamp,
        val place: UserPlace?,
        val alerts: List<PrayerAlertDetail>,
        val calcState: CalcState
    ) {
        // Printed under the short name "Model".
        override fun toString(): String {
            return "Model(timeZone=${timeZone}, currentDay=${currentDay}, place=${place}, alerts=${alerts}, calcState=$calcState)"
        }
    }

    fun onClickPrevious()

    /**
     * With only these two events, a when over this sealed interface needs no else branch.
     */
    sealed interface PrayerTimesViewEvent {
        data object OnSwitchToCalendarMode : PrayerTimesViewEvent
        data object OnOpenSettings : PrayerTimesViewEvent
    }

    interface ComponentProvider {
        val output: Consumer<PrayerTimesViewEvent>
    }
}
