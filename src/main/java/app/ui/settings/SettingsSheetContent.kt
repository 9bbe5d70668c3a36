/*
 * Chooses the settings sheet body from the SettingsChoice subtype. SettingsChoice.None shows a sex
 * picker. MaleSettings and FemaleSettings show their own settings content, with callbacks bound to
 * SettingsView methods. renderSettingsSheet needs an AnimatedContentScope receiver, as supplied
 * inside AnimatedContent. silentModeOn is used only by the male content.
 */
package app.ui.settings

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import alredor.shared.app.settings.SettingsChoice
import alredor.shared.app.settings.SettingsView

class SettingsSheetContent(
    private val settings: SettingsView,
    private val silentModeOn: Boolean,
) {
    @Composable
    fun AnimatedContentScope.renderSettingsSheet(
        choice: SettingsChoice,
    ) {
        // Callbacks are bound method references, so each event goes straight to the settings view
        // with whatever arguments the content composable supplies.
        when (choice) {
            is SettingsChoice.None ->
                ShowSexSelection(
                    onSexSelected = settings::showDialog,
                )
            is SettingsChoice.MaleSettings ->
                MaleSettingsContent(
                    settings = choice,
                    isSilentModeAvailable = silentModeOn,
                    onMosqueTimesToggle = settings::setChecked,
                    onSilentModeToggle = settings::setEnabledFlag,
                    onMosqueTimeSelected = settings::updateOption,
                    onTimeIncrease = settings::showSelection,
                    onTimeDecrease = settings::showPicker,
                    onOffsetIncrease = settings::removeOption,
                    onOffsetDecrease = settings::showOptions,
                )

            is SettingsChoice.FemaleSettings ->
                FemaleSettingsContent(
                    settings = choice,
                    onNotifyToggle = settings::setVisibleFlag,
                )
        }
    }
}
