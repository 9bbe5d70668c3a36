package app.ui.settings

import androidx.compose.runtime.Composable
import alredor.shared.app.settings.SettingsSelection
import alredor.shared.app.settings.SettingsView
import app.compose.base.EmptyContent
import t0.p3_2
import z.l_2

/**
 * Picks the bottom sheet body from the selection currently held in state.
 */
class SheetContent(
    private val view: SettingsView,
    private val state: p3_2<SettingsSheetOption>
) {
    @Composable
    fun content(scope: l_2) {
        // The selection is read once into sheetValue. None draws empty content and unlisted cases
        // draw nothing. Text zoom gets null when settings is absent, and missing settings makes
        // sex not selectable.
        when (val sheetValue = state.value.selection) {
            is SettingsSelection.None -> EmptyContent()
            is SettingsSelection.AppThemeSelection -> showThemeSelectionSheet(scope, content = sheetValue, view)
            is SettingsSelection.LanguageSelection -> showLanguageSelectionSheet(
                scope,
                content = sheetValue,
                view
            )

            is SettingsSelection.ExtraPermissions -> showExtraPermissionsSheet(
                scope,
                content = sheetValue,
                view
            )

            is SettingsSelection.WidgetColorSelection -> appWidgetColorSelectionSheet(
                scope,
                content = sheetValue,
                view
            )

            is SettingsSelection.TextZoomEdit -> showTextZoomEditSheet(scope, state.value.settings?.textZoom, view)
            is SettingsSelection.UserSexSelection -> showUserSexSelectionSheet(
                content = sheetValue,
                state.value.settings?.userSexSelectable == true,
                view
            )

            else -> {}
        }
    }

}
