/*
 * Maps the list's first visible item index to a 1-based Ayah, using the range that contains it.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyListState

class CurrentAyahFinder(
    private val ranges: List<IntRange>,
    private val checker: LazyListState
) : () -> Ayah? {
     override fun invoke(): Ayah? {
        // Ranges are matched with an exclusive upper bound.
        val juz = ranges.indexOfFirst {
            checker.firstVisibleItemIndex >= it.first && checker.firstVisibleItemIndex < it.last
        }
        var ret: Ayah? = null
        if (juz >= 0) {
            // With ranges 0..10 and 11..20 and first visible index 13, juz is 1 and juztindex is
            // 2, giving Ayah(2, 3). When no range matches, juz is -1 and the result is null.
            val juztindex = checker.firstVisibleItemIndex - ranges[juz].first
            ret = Ayah(juz + 1, juztindex + 1)
        }
        return ret
    }
}
