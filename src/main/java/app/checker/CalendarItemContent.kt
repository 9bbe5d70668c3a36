package app.checker

import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.p_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import alredor.shared.app.prayerchecker.CalendarView
import r0.a3_2

private class CalendarItemContent(
    private val padding: Float,
    private val model: CalendarView.CalendarModel,
    private val vm: CalendarView,
) {
    @Composable
    fun LazyItemScope.renderItem() {

        f_2.a(
            p_2.k(
                Modifier,
                padding,
            )
        )

        if (model.isNextMonthsAvailable) {

            // Keyed on Unit, so the delayed refresh starts once each time this item enters
            // composition, not on model changes.
            LaunchedEffect(Unit) { with(DelayedPrayerAction(vm)) { invoke() } }

            // The loading indicator needs both more months available and loading.
            if (model.isLoadingNextMonths) {
                a3_2.c()
            }
        }
    }
}
