/*
 * Declares the contract between the settings screen's logic and its UI: commands for progress,
 * enabled and visible flags, prayer options, dialogs, loading and navigation, plus a Value<Model>
 * holding settings data and selection state. The dependencies bundle supplies a Consumer for
 * SettingsEvent navigation requests and the SetttingsParams the screen starts with. Being
 * Dismissible, the view can also be dismissed through that shared interface.
 */
package alredor.shared.app.settings

import app.broadcast.Dismissible
import app.permission.extra.DeviceExtraPermission
import app.settings.Gender
import app.settings.Prayer
import app.settings.Theme
import alredor.core.Language
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer
import settings.SettingsData

interface SettingsView : Dismissible {

    interface SettingsDependencies {
        /**
         * Sink for SettingsEvent values, such as requests to open Quran, Dhikr or Prayer settings.
         */
        val screenData: Consumer<SettingsEvent>
        val params: SetttingsParams
    }

    fun showProgress()

    fun setEnabledFlag(enabled : Boolean)

    fun setVisibleFlag(visible : Boolean)

    fun setChecked(checked : Boolean)

    fun setTimestamp(timestamp: Long)

    fun showOptions(type : Prayer)
    fun updateOption(type : Prayer, selected: Boolean)
    fun showPicker(type : Prayer)

    fun showSelection(type: Prayer)

    fun refreshContent()

    fun showLoading()

    fun hideLoading()

    fun showMessage(language: Language)

    /**
     * Observable model; settings is nullable, so observers must cope with it being absent.
     */
    fun getBindings(): Value<Model>

    fun showTextZoom()

    fun checkSilentMode()

    sealed interface SettingsEvent {
        data object OnOpenQuranSettings : SettingsEvent
        data object OnOpenDhikrSettings : SettingsEvent
        data object OnOpenPrayerSettings : SettingsEvent
    }

    fun openSexSelection()

    fun openQuranSettings()

    fun openDhikrSettings()

    fun openPrayerSettings()

    fun removeOption(type : Prayer)

    fun onResume()

    fun removeLocation(type : Theme)

    fun showDialog(gender: Gender)


    fun navigateBack()

    fun finishLoading()

    fun showError()

    fun closeScreen()

    fun retry()

    fun showItems(permission: DeviceExtraPermission)


    data class Model(
        val settings: SettingsData?,
        val options: SettingsSelection)
}
