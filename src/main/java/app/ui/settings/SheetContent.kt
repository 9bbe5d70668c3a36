/*
 * Chooses which bottom-sheet body to compose from the model's current options value and hands each
 * branch the view for its callbacks. Because state.value is read inside the composable, the sheet
 * recomposes when the model changes.
 */
package app.ui.settings

import androidx.compose.runtime.Composable
import alredor.shared.app.settings.SettingsSelection
import alredor.shared.app.settings.SettingsView
import app.compose.base.EmptyContent
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.ColumnScope

class SheetContent(
    private val view: SettingsView,
    private val state: State<SettingsView.Model>
) {
    @Composable
    fun content(scope: ColumnScope) {
        // None composes an empty placeholder. TextZoomEdit ignores the selection value and passes
        // uiScale, which may be null. UserSexSelection turns a missing permission flag into false
        // and is not called on the column scope. Any other selection composes nothing.
        when (val sheetValue = state.value.options) {
            is SettingsSelection.None -> EmptyContent()
            is SettingsSelection.AppThemeSelection -> scope.AppThemeSelectionSheet(sheetValue, view)
            is SettingsSelection.LanguageSelection -> scope.LanguageSelectionSheet(
                sheetValue,
                view
            )

            is SettingsSelection.ExtraPermissions -> scope.ExtraPermissionsSheet(
                sheetValue,
                view
            )

            is SettingsSelection.WidgetColorSelection -> scope.AppWidgetColorSelectionSheet(
                sheetValue,
                view
            )

            is SettingsSelection.TextZoomEdit -> scope.AppTextZoomEditSheet(state.value.settings?.uiScale, view)
            is SettingsSelection.UserSexSelection -> UserSexSelectionSheet(
                sheetValue,
                state.value.settings?.silentModePermissionGranted == true,
                view
            )

            else -> {}
        }
    }

}
