package app.quran.ui

import app.compose.base.DoubleClickState
import alredor.shared.app.quran.QuranView
import qk.s_2

/**
 * Hands an action for the first selected point to [DoubleClickState.perform].
 */
internal class ShowSaveDialogAction(
    private val pageInfo: PointSelection,
    private val selectionState: DoubleClickState,
    private val view: QuranView,
    private val loadingState: LoadingState,
) : Function0<Unit> {

    override fun invoke() {
        // The point is chosen now, when this runs, so later changes to points do not reach the
        // deferred action.
        val pageRef = s_2.n0(pageInfo.points)
        selectionState.perform(SaveAndDismissAction(view, pageRef, loadingState))
    }

    /**
     * Passes the point to the view, then dismisses the selection state.
     */
    private class SaveAndDismissAction(
        private val view: QuranView,
        private val point: SelectionPoint,
        private val loadingState: LoadingState,
    ) : Function0<Unit> {

        override fun invoke() {
            // Saving comes before dismissing; if saveAyah throws, dismiss is never called.
            view.saveAyah(point.chapter, point.verse)
            loadingState.dismiss()
        }
    }
}
