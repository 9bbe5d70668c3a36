/*
 * Scrolls the list to a pending surah and ayah by turning them into a flat item index through the
 * per-surah ranges.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyListState
import app.quran2.PendingAyah
import kotlinx.coroutines.CoroutineScope

internal class ScrollToSurah(
    private val pending: PendingAyah?,
    private val ranges: List<IntRange>,
    private val listState: LazyListState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(context: CoroutineScope) {
        // Does nothing when no ayah is pending.
        pending?.let { ayah ->
            val index = ranges[ayah.surah - 1].first + ayah.ayah - 1
            if (index >= 0) {
                listState.scrollToItem(index)
            }
        }
    }
}
