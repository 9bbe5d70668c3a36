package app.dhikr.compose

import alredor.shared.app.dhikrcounter.DialogOptions
import sheet.AdaptiveModalSheetState
import sheet.SheetValue

/**
 * Keeps the modal sheet's visibility in step with the dialog options.
 */
internal class CounterStateCollector(
    private val sheet: AdaptiveModalSheetState,
) {
    // Hides the sheet when there is no dialog option, shows it otherwise.
    suspend fun collectState(options: DialogOptions) {
        if (options == DialogOptions.Idle) {
            // Hides only when not already hidden, so repeated Idle values start no animation.
            if (sheet.currentValue != SheetValue.Hidden) sheet.hide()
        } else {
            // Shows only from Hidden, so a new non-idle option leaves a visible sheet alone.
            if (sheet.currentValue == SheetValue.Hidden) sheet.show()
        }
    }
}
