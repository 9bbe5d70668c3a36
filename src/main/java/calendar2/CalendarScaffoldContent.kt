/*
 * Builds the body of a calendar scaffold as a lambda that takes the scaffold padding and draws a
 * scrolling column. The column shows a year header, then for each month a grid, a row of day
 * labels and a divider. When the first or last month is composed, the CalendarView is asked to
 * load earlier or later months. Tapping a date writes it to selection, while MonthGrid is given
 * the current selected value.
 */
package calendar2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.calendar.CalendarUiState
import app.calendar.CalendarView
import app.date.CalendarDate
import app.format.formatDay
import app.ui.screenPadding

fun CalendarScaffoldContent(
    listState: LazyListState,
    uiState: State<CalendarUiState>,
    calendar: CalendarView,
    selected: MutableState<CalendarDate?>,
    selection: MutableState<CalendarDate?>
): @Composable (PaddingValues) -> Unit = { paddingValues ->
    LazyColumn(
        modifier = Modifier.padding(paddingValues).screenPadding(),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item(key = "year") {
            YearHeader(listState, uiState.value)
        }
        // The keys let Compose keep each month's item, and the effect it has already launched,
        // when months are added at either end.
        itemsIndexed(uiState.value.months, key = { _, month -> month.hashCode() }) { index, month ->
            if (index == 0) {
                // LaunchedEffect(Unit) runs once while this item stays composed, so only a newly
                // prepended first month triggers loadPrevious again. With a single month, index 0
                // is also the last index, so only loadPrevious runs.
                LaunchedEffect(Unit) { calendar.loadPrevious() }
            } else if (index == uiState.value.months.lastIndex) {
                LaunchedEffect(Unit) { calendar.loadNext() }
            }
            // remember keeps one lambda instance across recompositions, and that lambda reads
            // selection only when a date is tapped.
            MonthGrid(month, selected.value, remember { { date: CalendarDate -> selection.value = date } })
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                for (day in weekDays(month)) {
                    // Each day is labelled from its Hijri date and styled by its Hijri day number.
                    Text(formatDay(day.hijriDate), style = dayTextStyle(day.hijriDate.day))
                }
            }
            HorizontalDivider()
        }
    }
}
