package app.checker

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import alredor.shared.app.prayerchecker.CalendarView

internal class CalendarItemContent(
    private val padding: Float,
    private val model: CalendarView.Model,
    private val vm: CalendarView,
) {
    @Composable
    fun LazyItemScope.renderItem() {

        Spacer(
            Modifier.height(
                padding.dp,
            )
        )

        if (model.nextMonthsAvailable) {

            // Keyed on Unit, so the delayed load of next months starts once each time this item enters
            // composition, not on model changes.
            LaunchedEffect(Unit) { with(DelayedUpdateAction(vm)) { invoke() } }

            // The loading indicator needs both more months available and loading.
            if (model.loadingNextMonths) {
                CircularProgressIndicator()
            }
        }
    }
}
