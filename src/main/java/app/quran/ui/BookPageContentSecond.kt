/*
 * Hands a lazy list state, Quran data, a view and three Compose states to showNavigationContent
 * when renderContent runs in composition. Offsets that the navigation content reports go back into
 * sheetOffset through a callback, so whoever reads that state sees where the sheet was moved.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import app.quran2.QuranIndex
import app.quran2.QuranInfo
import app.quran2.QuranInfo2
import app.quran2.QuranTextInfo
import alredor.shared.app.quran.QuranView

internal class BookPageContentSecond(
    private val checker: LazyListState,
    private val quranInfo: QuranInfo,
    private val bookInfo: QuranIndex,
    private val quranView: QuranView,
    private val state: State<Ayah?>,
    private val contentState: State<Ayah?>,
    private val sheetOffset: MutableState<Offset?>
) {
    /**
     * Each offset is stored through the sheetOffset extension on the MutableState. remember keeps
     * the same callback instance across recompositions.
     */
    @Composable
    fun renderContent() {
        // quranInfo must be a QuranInfo2 and bookInfo a QuranTextInfo, or these casts throw
        // ClassCastException during composition.
        showNavigationContent(
            state = checker,
            quranInfo = quranInfo as QuranInfo2,
            bookInfo = bookInfo as QuranTextInfo,
            sheetState = state.sheetState,
            currentScreen = contentState.contentState,
            onStateChanged = remember { { offset: Offset -> sheetOffset.sheetOffset = offset } },
            quranView = quranView
        )
    }
}
