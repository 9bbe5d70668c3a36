/*
 * Deferred action that, when invoked, highlights the stored chapter and verse in the view.
 */
package app.quran.ui

import alredor.shared.app.quran.QuranView

internal class ApplySelection(
    private val view: QuranView,
    private val selection: SelectionPoint,
) : () -> Unit {
    override fun invoke() {
        view.highlightVerse(selection.chapter, selection.verse)
    }
}
