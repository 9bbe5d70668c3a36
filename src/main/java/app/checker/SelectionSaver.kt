/*
 * After a 500 ms pause, takes the first visible list item and its scroll offset and maps that
 * index to a month date in the model. A new date is reported to the CalendarView as a
 * CheckerPosition. The MutableState keeps the last reported date so the same date is not sent
 * twice.
 */
package app.checker

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import calendar.CheckerPosition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import alredor.shared.app.prayerchecker.CalendarView
import time.CalendarDate

private class SelectionSaver(
    private val listState: LazyListState,
    private val vm: CalendarView,
    private val holder: State<CalendarView.Model>,
    private val state: MutableState<CalendarDate?>,
) {

    suspend fun CoroutineScope.invoke() {
        delay(500L)
        val index = listState.firstVisibleItemIndex
        val offset = listState.firstVisibleItemScrollOffset
        // getOrNull gives null past the end, e.g. index 12 with 12 months.
        val date = holder.value.months.getOrNull(index)?.date
        if (date != null && date != state.value) {
            state.value = date
            vm.showSelection(CheckerPosition(date, offset))
        }
    }
}
