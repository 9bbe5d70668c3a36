package app.quran.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import alredor.shared.app.quran.QuranView

internal class LazyItemContent(
    private val items: List<JuzRange>,
    private val quranView: QuranView,
    private val state: State<*>,
    private val strings: Array<String>
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // index must lie within items, or this throws IndexOutOfBoundsException.
        val juz = items[index]
        // Keyed on quranView and juz, so the action is rebuilt only when either changes, not on
        // every recomposition.
        val action = remember(quranView, juz) { JuzSelectAction(quranView, juz) }
        JuzChapterItem(action = action) {
            JuzChapterContent(juz, state, strings)
        }
    }
}
