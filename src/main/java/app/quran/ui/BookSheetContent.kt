/*
 * Draws the reader screen for one sheet type, using the player mode read from the given state. The
 * stop-download callback passed along does nothing.
 */
package app.quran.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.quran2.QuranInfo
import app.quran2.QuranInfo2
import alredor.shared.app.quran.QuranView
import sheet.SheetType
import z.l_2

internal class BookSheetContent(
    private val sheetType: SheetType,
    private val quranInfo: QuranInfo,
    private val quranView: QuranView,
    private val state: State<*>
) {
    @Composable
    fun renderContent(scope: l_2) {
        // quranInfo must be a QuranInfo2, or this cast throws ClassCastException during
        // composition.
        showReaderScreen(
            currentScreen = readPlayerMode(state).playerMode,
            type = sheetType,
            quranInfo = quranInfo as QuranInfo2,
            quranView = quranView,
            onStopDownload = {}
        )
    }
}
