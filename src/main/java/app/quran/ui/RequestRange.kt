/*
 * Click handler that passes a SubmitRange built from the current loading state, selection and view
 * to the DoubleClickState's handleClick.
 */
package app.quran.ui

import app.compose.base.DoubleClickState
import alredor.shared.app.quran.QuranView

internal class RequestRange(
    private val handle: DoubleClickState,
    private val loading: LoadingState,
    private val selection: SelectionState,
    private val view: QuranView,
) : () -> Unit {
    override fun invoke() {
        handle.handleClick(SubmitRange(loading, selection, view))
    }
}
