package app.ixvonor

import dua.DuaItem

/**
 * bookId 3 and id 42 give 3042. Keys stay unique only while ids fall within 0..999.
 */
internal object ItemSortKeyFunction {
    // Combines both numbers of the item into one list key.
    operator fun invoke(item: DuaItem): Long = (item.bookId * 1000) + item.id
}
