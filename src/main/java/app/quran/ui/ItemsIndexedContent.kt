/*
 * Adds one lazy-list row per title. Each row finds the chapter whose number is its index plus one
 * and marks itself selected when that chapter equals the one held in scrollState. It then passes a
 * remembered click callback and the row data to ChapterItemContent and ChapterRow.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.icons2.SurahIcons
import app.quran2.Chapter
import app.quran2.QuranInfo

internal fun LazyListScope.ItemsIndexedContent(
    titles: Array<String>,
    quranInfo: QuranInfo,
    onItemClick: (Int, Int?) -> Unit,
    scrollState: MutableState<Chapter?>,
    holder: State<*>
) {
    itemsIndexed(titles) { index, item ->
        // Chapter numbers are 1-based
        val number = index + 1
        // The icon list is read with the same zero-based index as titles, so it must have at least
        // as many entries.
        val icon = SurahIcons.icons[index]()
        // first throws NoSuchElementException when no loaded chapter has this number.
        val chapter = quranInfo.chapters.value.first { it.number == number }
        val isSelected = scrollState.value == chapter
        // Keying on onItemClick and number keeps the same lambda across recompositions; the second
        // argument is always null here.
        val again = remember(onItemClick, number) { { onItemClick(number, null) } }
        ChapterItemContent(again) {
            ChapterRow(
                quran = chapter,
                isSelected = isSelected,
                number = number,
                holder = holder,
                item = item,
                icon = icon,
                scrollState = scrollState,
                onItemClick = onItemClick
            )
        }
    }
}
