package app.quran.ui

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import alredor.shared.app.quran.QuranView

class PageSelectHandler(
    private val scope: CoroutineScope,
    private val view: QuranView,
    private val checker: LazyListState
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        scope.launch {
            checker.animateScrollToItem(i)
        }
        // Runs at once, without waiting for the launched scroll to start or finish.
        view.hideLoading()
    }
}
