package app.checker

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import calendar.CalendarChecker
import alredor.shared.app.prayerchecker.CalendarView
import alredor.shared.app.prayerchecker.CheckerState
import r0.a3_2

class IndexedItemsRenderer(
    private val items: List<CalendarChecker>,
    private val model: CalendarView.CalendarModel,
    private val vm: CalendarView,
) {
    @Composable
    fun LazyItemScope.renderIndexedItem(index: Int) {

        // Edit mode is worked out again on every render from model.editMode.
        CalendarCheckerContentEntry(
            item = items[index],
            isEditingPrayers = model.editMode == CheckerState.Editing,
            vm = vm,
        )

        // Compared with the last index of model.months, not items; the Unit key starts the delayed
        // close once per entry into composition.
        if (index == model.months.lastIndex) {

            LaunchedEffect(Unit) { with(DelayedUpdateAction(vm)) { invoke() } }

            if (model.isLoadingPreviousMonths) {
                a3_2.c()
            }
        }
    }
}
