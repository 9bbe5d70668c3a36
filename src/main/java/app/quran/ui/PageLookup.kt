package app.quran.ui

internal class PageLookup(
    private val ranges: List<IntRange>,
    private val onFound: (Int, Int) -> Unit,
) : suspend (Int) -> Unit {
    override suspend fun invoke(index: Int) {
        // Last range starting at or before the index; reported 1-based together with the offset inside it.
        val rangeIndex = ranges.indexOfLast { range -> range.first <= index }
        if (rangeIndex != -1) {
            // E.g. ranges 0..6 and 7..292 with index 9 give (2, 3). A -1 from indexOfLast reports
            // nothing.
            val ayah = index - ranges[rangeIndex].first + 1
            onFound(rangeIndex + 1, ayah)
        }
    }
}
