/*
 * Declares the contract of the prayer times screen. It publishes its Model as an observable Value,
 * takes place updates from the input Observable in its dependencies, and sends navigation requests
 * through the output Consumer. Its methods take user actions such as choosing a place or
 * calculation method, opening settings dialogs, removing places or toggling prayer reminders.
 */
package alredor.shared.app.prayertimes

import alertsettings.PrayerSettingsState
import app.broadcast.Dismissible
import com.arkivanov.decompose.value.Value
import app.db.PrayerMethod
import app.settings.CalculationMethod
import app.settings.Madhab
import alredor.core.UserPlace
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.Observable

interface PrayerTimesView : Dismissible {

    val model: Value<Model>

    data class Model(
        val ignoreOptimization: Boolean,
        val settings: PrayerSettingsState?,
        val dialogOptions: PrayerSetup,
    )

    interface ViewDependencies {
        val output: Consumer<Output2>
        // Despite its name, Output flows inward here: the view subscribes to PlaceUpdated events
        // instead of emitting them.
        val input: Observable<Output>
    }

    sealed interface Output {
        data class PlaceUpdated(val place: UserPlace) : Output
    }


    /**
     * Output2 is what the view emits, requests for its parent to open the add-place or alert
     * screens.
     */
    sealed interface Output2 {
        data object OpenAddNewPlace : Output2
        data object OpenPrayerAlerts : Output2
    }

    fun onSelectPlace(place: UserPlace)
    fun onSelectPrayerMethod(method: PrayerMethod)
    fun onSelectHighLatitudeMethod(method: CalculationMethod)
    fun onSelectJuristicMethod(method: Madhab)
    fun onDismissDialog()
    fun reqIgnoreBatteryOptimization()
    fun onOpenPlaceSettings()
    fun onAddNewPlace()
    fun onRemovePlace(place: UserPlace)
    fun onOpenMethodSettings()
    fun onOpenJuristicSettings()
    fun onOpenHighLatitudeSettings()
    fun onOpenAlertSettings()
    fun onToggleRemindPrayers()
}
