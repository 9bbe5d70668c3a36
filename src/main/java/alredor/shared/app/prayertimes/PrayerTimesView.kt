package alredor.shared.app.prayertimes

import alertsettings.PrayerSettingsState
import app.broadcast.Dismissible
import app.db.PrayerMethod
import app.settings.CalculationMethod
import app.settings.Madhab
import ca.PostStats
import alredor.core.UserPlace
import z9.PostUser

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
        val store: PostUser
        val locationStore: PostStats
    }

    /**
     * Output carries the chosen place.
     */
    interface Output {
        data class OnPlaceUpdated(val place: UserPlace) : Output
    }


    /**
     * Output2 events carry no data and only request navigation to another screen.
     */
    interface Output2 {
        data object OnOpenAddNewPlace : Output2
        data object OnOpenPrayerAlerts : Output2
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
