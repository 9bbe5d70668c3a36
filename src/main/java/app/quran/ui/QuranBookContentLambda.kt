package app.quran.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.quran2.LoadedQuranInfo
import app.quran2.QuranInfo2
import kotlinx.coroutines.CoroutineScope
import alredor.shared.app.quran.QuranView
import sheet.SheetType

/**
 * Content of the QuranBookContent composable: shows the reader screen
 * with the settings of the current player mode.
 */
internal fun QuranBookContentLambda(
    sheetType: SheetType,
    quranInfo: QuranInfo2,
    quranView: QuranView,
    snapshotState: State<*>,
    adContext: CoroutineScope,
    checker: LazyListState,
): @Composable ColumnScope.() -> Unit = {
    val playerMode = readPlayerMode(snapshotState)
    showReaderScreen(
        settings = playerMode.settings,
        sheetType = sheetType,
        quranInfo = quranInfo as LoadedQuranInfo,
        quranView = quranView,
        selector = PageSelectHandler(
            adContext = adContext,
            quranView = quranView,
            checker = checker,
        )
    )
}
