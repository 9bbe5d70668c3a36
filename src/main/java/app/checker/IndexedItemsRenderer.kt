package app.checker

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import calendar.CalendarChecker
import alredor.shared.app.prayerchecker.CalendarView
import alredor.shared.app.prayerchecker.CheckerState

class IndexedItemsRenderer(
    private val items: List<CalendarChecker>,
    private val model: CalendarView.Model,
    private val vm: CalendarView,
) {
    @Composable
    fun LazyItemScope.renderIndexedItem(index: Int) {

        // Edit mode is worked out again on every render from model.editMode.
        CalendarCheckerContent(
            checker = items[index],
            isEditing = model.editMode == CheckerState.Editing.instance,
            component = vm,
        )

        // Compared with the last index of model.months, not items; the Unit key starts the delayed
        // load of previous months once per entry into composition.
        if (index == model.months.lastIndex) {

            LaunchedEffect(Unit) { with(DelayedPrayerAction(vm)) { invoke() } }

            if (model.loadingPreviousMonths) {
                CircularProgressIndicator()
            }
        }
    }
}
