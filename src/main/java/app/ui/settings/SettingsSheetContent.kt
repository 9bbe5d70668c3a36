package app.ui.settings

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import alredor.shared.app.settings.SettingsChoice
import alredor.shared.app.settings.SettingsView

/**
 * silentModeOn is fixed at construction, so a change in silent mode needs a new instance.
 */
class SettingsSheetContent(
    private val settings: SettingsView,
    private val silentModeOn: Boolean,
) {
    @Composable
    fun AnimatedContentScope.renderSettingsSheet(
        choice: SettingsChoice,
    ) {
        // The male sheet's parameter names do not match the handlers they receive; for example,
        // onRemove gets onIncrementDurationForPrayer. Match them by handler.
        when (choice) {
            is SettingsChoice.NoneChoice ->
                showSexSelectionContent(
                    showDialog = settings::onSelectUserSex,
                )
            is SettingsChoice.MaleChoice ->
                showMaleSettingsContent(
                    maleChoice = choice,
                    silentModeOn = silentModeOn,
                    onCheckedChange = settings::onSelectNotifyJumda,
                    onEnabledChange = settings::onChangeSilentMode,
                    onUpdate = settings::onChangeSilentModeForPrayer,
                    onMultipleChoice = settings::onIncrementTimeForPrayer,
                    onShowPicker = settings::onDecrementTimeForPrayer,
                    onRemove = settings::onIncrementDurationForPrayer,
                    showOptions = settings::onDecrementDurationForPrayer,
                )

            is SettingsChoice.FemaleChoice ->
                showFemaleSettingsContent(
                    femaleChoice = choice,
                    onVisibleChange = settings::onSelectUseHaydhState,
                )
        }
    }
}
