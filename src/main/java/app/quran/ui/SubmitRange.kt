/*
 * Resets loading, turns the current selection into an AyahRange and asks the view to show a
 * bookmark for that range.
 */
package app.quran.ui

import app.quran2.AyahRange
import alredor.shared.app.quran.QuranView

internal class SubmitRange(
    private val loading: LoadingState,
    private val selection: SelectionState,
    private val view: QuranView,
) : () -> Unit {
    override fun invoke() {
        loading.reset()
        when (selection) {
            // With nothing selected the when yields null, so no bookmark is shown.
            SelectionState.NoAyahSelection -> null
            is SelectionState.SingleAyah ->
                AyahRange(selection.ayah.surah, selection.ayah.ayah, selection.ayah.surah, selection.ayah.ayah)

            is SelectionState.AyahSpan ->
                AyahRange(
                    selection.ayahs.first.surah,
                    selection.ayahs.first.ayah,
                    selection.ayahs.second.surah,
                    selection.ayahs.second.ayah,
                )
        }?.let { range -> view.showBookmark(range) }
    }
}
