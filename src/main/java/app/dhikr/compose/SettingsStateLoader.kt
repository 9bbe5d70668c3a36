/*
 * Mirrors counter state changes onto the scaffold sheet, and load suspends for as long as its
 * coroutine runs.
 */
package app.dhikr.compose

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest
import sheet.AdaptiveSheetScaffoldState

internal class SettingsStateLoader(
    private val holder: State<*>,
    private val scaffoldState: AdaptiveSheetScaffoldState,
) {
    suspend fun load() {
        val collector = CounterStateCollectorFlow(scaffoldState)
        // collectLatest cancels an expand or collapse that is still running when a newer state
        // arrives.
        snapshotFlow(CounterStateSource(holder)).collectLatest { collector.collectState(it) }
    }
}
