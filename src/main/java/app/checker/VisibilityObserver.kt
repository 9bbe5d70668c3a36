/*
 * Syncs the sheet with the dialog options. Idle hides a sheet that is not already hidden, and any
 * other option shows a hidden sheet. Checking currentValue first avoids repeat hide or show calls.
 */
package app.checker

import alredor.shared.app.prayerchecker.DialogOptions
import sheet.AdaptiveModalSheetState
import sheet.SheetValue

private class VisibilityObserver(
    private val sheet: AdaptiveModalSheetState,
) {

    suspend fun invokeAsync(state: DialogOptions) {
        if (state == DialogOptions.Idle) {

            if (sheet.currentValue != SheetValue.Hidden) {
                sheet.hide()
            }
        } else {
            if (sheet.currentValue == SheetValue.Hidden) {
                sheet.show()
            }
        }
    }
}
