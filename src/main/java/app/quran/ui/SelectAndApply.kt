/*
 * Resets the loading state first, then passes an ApplySelection for the chosen verse to the
 * DoubleClickState's handleClick.
 */
package app.quran.ui

import app.compose.base.DoubleClickState
import alredor.shared.app.quran.QuranView

internal class SelectAndApply(
    private val loading: LoadingState,
    private val handle: DoubleClickState,
    private val view: QuranView,
    private val selection: SelectionPoint,
) : () -> Unit {
    override fun invoke() {
        loading.reset()
        handle.handleClick(ApplySelection(view, selection))
    }
}
