/*
 * Suspends until the sheet matches the menu state: Idle hides it, and any other state shows it.
 */
package app.ui

import alredor.shared.app.menu.MenuState
import sheet.AdaptiveModalSheetState
import sheet.SheetValue

internal class MenuVisibilitySync(
    private val sheet: AdaptiveModalSheetState,
) {
    suspend operator fun invoke(state: MenuState) {
            if (state == MenuState.Idle) {
                // The currentValue checks skip hide or show when the sheet is already in that
                // state.
                if (sheet.currentValue != SheetValue.Hidden) {
                    sheet.hide()
                }
            } else if (sheet.currentValue == SheetValue.Hidden) {
                sheet.show()
            }
    }
}
