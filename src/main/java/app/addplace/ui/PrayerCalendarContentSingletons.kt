/*
 * Draws a scrolling prayer timetable for a MonthsComponent. PrayerCalendarContent subscribes to
 * the component's model and shows a centered spinner until the first month arrives. After that it
 * lists each month as a header followed by one row per day. Empty sentinel items at both ends call
 * loadPreviousMonths or loadNextMonths when they are composed, and the list jumps once to today's
 * month. MonthHeader and DayRow both go through TimesRow, so their five time columns line up in
 * the same order.
 */
package app.addplace.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.base.getString
import app.resources.LocalizedStrings
import alertsettings.CalendarDayEntry
import alertsettings.MonthPrayerTimes
import alertsettings.MonthsComponent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.settings.formatTime
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import java.time.format.TextStyle
import java.util.Locale

internal object PrayerCalendarContentSingletons {

    val lambda1: @Composable () -> Unit = {
        Text(getString(LocalizedStrings.strings().prayerCalendarLabel()))
    }

    /**
     * The progress indicator sits inside a Box so that the contentAlignment given here places it.
     */
    val lambda2: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }

}

/**
 * The monthly timetable: each loaded month with one row of prayer times per day. Reaching the
 * top or the bottom of the list asks the component for the months before or after.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrayerCalendarContent(component: MonthsComponent, modifier: Modifier = Modifier) {
    // Each new model from the component recomposes the screen.
    val model by component.model.subscribeAsState()

    Scaffold(
        modifier = modifier,
        topBar = { TopAppBar(title = PrayerCalendarContentSingletons.lambda1) },
    ) { innerPadding ->
        if (model.loading && model.months.isEmpty()) {
            PrayerCalendarContentSingletons.lambda2()
            return@Scaffold
        }
        // The list moves to today's month once it is loaded; the months before it (and the row that asks for more) are above.
        val listState = rememberLazyListState()
        val todayLoaded = model.months.any { month -> month.days.any { it.isToday } }
        // Index of today's month header: one for the "previous" item, plus the days and the header
        // of each month before it. Example: January (31 days) followed by February, which holds
        // today, gives 1 + 32 = 33, which is February's header.
        val opening = 1 + model.months.takeWhile { month -> month.days.none { it.isToday } }.sumOf { it.days.size + 1 }
        // Keyed on todayLoaded, so it scrolls once when today first appears; months prepended
        // later do not trigger another scroll.
        LaunchedEffect(todayLoaded) { if (todayLoaded) listState.scrollToItem(opening) }
        LazyColumn(modifier = Modifier.padding(innerPadding), state = listState) {
            item(key = "previous") {
                // Runs each time this item is composed, so scrolling back to the top asks again,
                // and the component can get repeated calls.
                LaunchedEffect(Unit) { component.loadPreviousMonths() }
            }
            model.months.forEach { month ->
                item(key = "month-${month.date}") { MonthHeader(month) }
                // Keys must be unique across the whole list, so each date may appear in only one
                // loaded month.
                items(month.days, key = { it.date.toString() }) { day -> DayRow(day) }
            }
            item(key = "next") {
                // Works like the top sentinel: each time the bottom of the list comes into
                // composition, more months are requested.
                LaunchedEffect(Unit) { component.loadNextMonths() }
            }
        }
    }
}

@Composable
private fun MonthHeader(month: MonthPrayerTimes) {
    val strings = LocalizedStrings.strings()
    Text(
        text = month.date.month.getDisplayName(TextStyle.FULL, Locale.getDefault()) + " " + month.date.year,
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
    )
    // The empty first cell fills the day-number column, so the five titles sit above the times in
    // DayRow, which must keep the same Fajr-to-Isha order.
    TimesRow(
        first = "",
        times = listOf(
            getString(strings.fajrTitle),
            getString(strings.dhuhrTitle),
            getString(strings.asrTitle),
            getString(strings.maghribTitle),
            getString(strings.ishaTitle),
        ),
        bold = true,
    )
}

@Composable
private fun DayRow(day: CalendarDayEntry) {
    val schedule = day.schedule
    TimesRow(
        first = day.date.dayOfMonth.toString(),
        // LocalPrayerTimes reads: peek is Fajr, reload Dhuhr, latest Asr, snapshot Maghrib, next Isha.
        times = listOf(schedule.peek(), schedule.reload(), schedule.latest(), schedule.snapshot(), schedule.next())
            .map { it.formatTime() },
        bold = day.isToday,
    )
}

@Composable
private fun TimesRow(first: String, times: List<String>, bold: Boolean) {
    // Bold marks the header row and today's row.
    val weight = if (bold) FontWeight.Bold else FontWeight.Normal
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text = first, fontWeight = weight)
        times.forEach { Text(text = it, fontWeight = weight) }
    }
}
