/*
 * Reads the stored scroll position from the model and returns if none is set. It then finds the
 * first month with a matching date and passes that index and the stored offset to the list state.
 */
package app.checker

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import alredor.shared.app.prayerchecker.CalendarView

private class ScrollToCurrentDay(
    private val holder: State<CalendarView.CalendarModel>,
    private val listState: LazyListState,
) {
    suspend fun CoroutineScope.invoke() {

        val position = getStateCopy(holder).scrollPosition ?: return
        val months = getStateCopy(holder).months

        // indexOfFirst gives -1 when no loaded month has the position's date, and then nothing is
        // called.
        val index = months.indexOfFirst { it.date == position.getDate() }

        if (index >= 0) {
            listState.J(index, position.getOffset())
        }
    }
}
