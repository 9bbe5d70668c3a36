package app.quran.ui

import t0.o1_2

internal class IndexChangeCollector(
    private val onChange: (Int) -> Unit,
    private val state: o1_2,
) : suspend (Int) -> Unit {
    override suspend fun invoke(index: Int) {
        // Only report indices that differ from the stored one.
        if (getPagerPage(state) != index) {
            // Stored before onChange runs, so a repeat of this index is then ignored.
            setPagerPage(state, index)
            onChange(index)
        }
    }
}
