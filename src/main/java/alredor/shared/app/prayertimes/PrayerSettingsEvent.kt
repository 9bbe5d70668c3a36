/*
 * Defines every event the prayer settings screen can send to its component. Actions that need no
 * data are data objects, and choices carry the picked value. ResultEvent is a sealed family that
 * carries an OfflineCity result. Because the interface is sealed, a when over its events can be
 * exhaustive with no else branch.
 */
package alredor.shared.app.prayertimes

import app.db.OfflineCity
import app.db.PrayerMethod
import app.settings.CalculationMethod
import app.settings.Madhab
import alredor.core.UserPlace

sealed interface PrayerSettingsEvent {
    data object OnToggleRemindPrayers: PrayerSettingsEvent
    data object OnRequestIgnoreBatteryOptimization: PrayerSettingsEvent
    data object OnDismissDialog: PrayerSettingsEvent

    data object OnOpenAlertSettings: PrayerSettingsEvent

    data object OnOpenAddNewPlace: PrayerSettingsEvent

    data object OnOpenMethodSettings: PrayerSettingsEvent

    data object OnOpenJuristicSettings: PrayerSettingsEvent

    data object OnOpenHighLatitudeSettings: PrayerSettingsEvent

    data object OnOpenPlaceSettings: PrayerSettingsEvent

    /**
     * Removing and selecting a place both carry a UserPlace, so a handler can tell them apart only
     * by the event's class.
     */
    data class OnRemovePlace(val place: UserPlace): PrayerSettingsEvent

    data class OnSelectPrayerMethod(
        val method: PrayerMethod
    ): PrayerSettingsEvent

    data class OnSelectJuristicMethod(
        val method: Madhab
    ): PrayerSettingsEvent

    data class OnSelectHighLatitudeMethod(
        val method: CalculationMethod
    ): PrayerSettingsEvent

    data class OnSelectPlace(val place: UserPlace) : PrayerSettingsEvent

    /**
     * Each subclass must give a non-null OfflineCity, and subclasses have to be in this package
     * and module.
     */
    sealed class ResultEvent : PrayerSettingsEvent {
        abstract val result: OfflineCity
    }
}
