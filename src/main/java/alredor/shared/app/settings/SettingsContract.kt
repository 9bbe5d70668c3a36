/*
 * Declares the contract of an MVIKotlin store for a settings screen: callers send Event values in
 * with accept, observe State, and collect Effect values as the store's labels. Event is the
 * store's intent type, State its state type and Effect its label type. The contract holds no logic
 * itself.
 */
package alredor.shared.app.settings

import alredor.core.Language
import alredor.core.SexSettings
import app.permission.extra.DeviceExtraPermission
import app.settings.Gender
import app.settings.Prayer
import app.settings.Theme
import com.arkivanov.mvikotlin.core.store.Store
import settings.SettingsData

interface SettingsContract : Store<SettingsContract.Event, SettingsContract.State, SettingsContract.Effect> {

    /**
     * Only settings has no default, so a State can be built from a SettingsData or null alone;
     * consumers must handle a null settings. The lists hold Any, so their element type is not
     * fixed by this contract.
     */
    data class State(
        val settings: SettingsData?,
        val options: SettingsSelection = SettingsSelection.None,
        val contacts: List<Any> = emptyList(),
        val socials: List<Any> = emptyList(),
    )

    /**
     * Data objects carry no payload, while data classes carry the chosen value, such as a Boolean
     * flag, Gender, Language, Theme, Prayer or color Long.
     */
    sealed interface Event {
        data object OnClickAppVersion : Event
        data object OnSelectUserSexSettings : Event
        data object OnStartUserSexSelection : Event
        data object OnDismissOption : Event
        data object OnOpenPrayerSettings : Event
        data object OnOpenQuranSettings : Event

        data object OnOpenDhikrSettings : Event
        data object OnOpenLanguageSelection : Event
        data object OnOpenAppThemeSelection : Event
        data object OnShowExtraPermissions : Event


        data class OnSelectNotifyJuma(val notify: Boolean) : Event
        data class OnSelectUseHaydhState(val use: Boolean) : Event
        data object OnTextZoomIn : Event
        data object OnTextZoomOut : Event
        data object OnShowEditTextZoom : Event
        data class OnSelectUserSex(val userSex: Gender) : Event
        data class OnLanguageSelected(val language: Language) : Event
        data class OnUpdateWidgetColor(val color: Long) : Event
        data class OnSelectAppTheme(val theme: Theme) : Event

        data object OnShowWidgetColorSelection : Event

        /**
         * Silent mode has a global switch here and a per-prayer switch in the next event, each
         * carrying its new state rather than asking to toggle.
         */
        data class OnChangeSilentMode(val turnedOn: Boolean) : Event
        data class OnChangeSilentModeForPrayer(
            val prayerTime: Prayer,
            val active: Boolean,
        ) : Event

        /**
         * These four events name only the Prayer; the step size is not carried in the event.
         */
        data class OnIncrementTimeForPrayer(val prayerTime: Prayer) : Event
        data class OnDecrementTimeForPrayer(val prayerTime: Prayer) : Event
        data class OnIncrementDurationForPrayer(val prayerTime: Prayer) : Event
        data class OnDecrementDurationForPrayer(val prayerTime: Prayer) : Event

        data class OnOpenExtraPermission(val permission: DeviceExtraPermission) : Event
        data object OnRefresh : Event
        data object OnCheckSilentMode : Event
        data class OnToggleVibration(val enabled: Boolean) : Event
        data class OnSexSettingsChanged(val sexSettings: SexSettings) : Event
        data class IntentLanguageChanged(val language: Language) : Event
        data object SendDeviceInfo : Event

    }

    /**
     * Three of the Event objects share these names; the other open events, for language and theme,
     * have no matching Effect.
     */
    sealed interface Effect {
        data object OnOpenDhikrSettings : Effect
        data object OnOpenPrayerSettings : Effect
        data object OnOpenQuranSettings : Effect
    }
}
