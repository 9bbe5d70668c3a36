/*
 * Keeps the modal sheet's visibility in step with the current selection: None hides the sheet and
 * any other selection shows it.
 */
package app.ui.settings

import sheet.AdaptiveModalSheetState
import sheet.SheetValue
import alredor.shared.app.settings.SettingsSelection

class SettingsCollector(
    private val sheetState: AdaptiveModalSheetState,
) {
    suspend operator fun invoke(settings: SettingsSelection) {
        if (settings == SettingsSelection.None) {
            // Checking currentValue first means hide or show is only called when the sheet is not
            // already in the wanted state.
            if (sheetState.currentValue != SheetValue.Hidden) {
                sheetState.hide()
            }
        } else {
            if (sheetState.currentValue == SheetValue.Hidden) {
                sheetState.show()
            }
        }
    }
}
