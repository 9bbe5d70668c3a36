package alredor.shared.app.prayertimes

import alertsettings.PrayerSettingsState
import app.broadcast.Dismissible
import app.db.PrayerMethod
import app.settings.CalculationMethod
import app.settings.Madhab
import alredor.core.UserPlace
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.Observable

interface PrayerTimesView : Dismissible {

    /**
     * settings is nullable, so the view must render something even when no PrayerSettingsState
     * exists.
     */
    data class Model(
        val ignoreOptimization: Boolean,
        val settings: PrayerSettingsState?,
        val dialogOptions: PrayerSetup,
    )

    interface ViewDependencies {
        val store: Consumer<Output2>
        val locationStore: Observable<Output>
    }

    /**
     * Output carries the chosen place.
     */
    sealed interface Output {
        data class PlaceUpdated(val place: UserPlace) : Output
    }


    /**
     * Output2 events carry no data and only request navigation to another screen.
     */
    sealed interface Output2 {
        data object OpenAddNewPlace : Output2
        data object OpenPrayerAlerts : Output2
    }

    fun showPlaceUpdated(place: UserPlace)
    fun showLoading()
    fun showAddPlace()
    fun hideLoading()
    fun refresh()
    fun showBatteryHint()
    fun showNotificationHint()
    fun showSelectedPlace(place: UserPlace)
    fun showOfflineCities()
    fun showSearch()
    fun showPlacesList()
    fun showPrayerAlert(madhab: Madhab)
    fun showPrayerSettings(calculationMethod: CalculationMethod)
    fun showCityDetails(method: PrayerMethod)
}
