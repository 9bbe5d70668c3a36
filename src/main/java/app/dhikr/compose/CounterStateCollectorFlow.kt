/*
 * Takes counter states from the settings loader's flow and moves the scaffold sheet to match them.
 */
package app.dhikr.compose

import alredor.shared.app.dhikrcounter.CounterState
import sheet.AdaptiveSheetScaffoldState

internal class CounterStateCollectorFlow(
    private val scaffoldState: AdaptiveSheetScaffoldState,
) {
    // Collapses the scaffold sheet when idle, expands it otherwise.
    suspend fun collectState(value: CounterState) {
        // Each branch acts only when the sheet is in the opposite position, so a repeated value
        // starts no animation.
        if (value == CounterState.CounterIdle) {
            if (scaffoldState.sheetState.isExpanded) scaffoldState.sheetState.collapse()
        } else {
            if (scaffoldState.sheetState.isCollapsed) scaffoldState.sheetState.expand()
        }
    }
}
