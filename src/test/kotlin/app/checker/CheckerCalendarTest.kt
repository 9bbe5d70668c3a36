/*
 * Marks Fajr on yesterday and Dhuhr on the day before in the day view. It then opens the month
 * calendar, taps each of those days and expects the marked switch to be on, pressing back between
 * taps to return to the month.
 */
package app.checker

import alredor.scheduler.signInWithPlace
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.todayIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.awaitTexts
import start.click
import start.launch
import start.settle
import start.semanticsNodes

/** Marks of two days, made on the day view, show again when those days are opened from the month calendar after a new start. */
@RunWith(AppRunner::class)
class CheckerCalendarTest {
    @Test
    fun daysOpenedFromTheCalendarShowTheirMarks() {
        signInWithPlace()
        val day = launch("https://deeplinks.example/checker_day").get()
        previousDay(day)
        switchOf(day, "Fajr").config[SemanticsActions.OnClick].action!!()
        settle()
        previousDay(day)
        switchOf(day, "Dhuhr").config[SemanticsActions.OnClick].action!!()
        settle()

        val calendar = launch("https://deeplinks.example/checker").get()
        val today = Clock.System.todayIn(TimeZone.currentSystemDefault())
        // Waiting for a text that ends in the current year holds the checks until the calendar has
        // drawn.
        val texts = awaitTexts(calendar) { texts -> texts.any { it.endsWith(" ${today.year}") } }
        assertTrue(texts.toString(), texts.any { it.endsWith(" ${today.year}") })
        for ((back, marked) in listOf(1 to "Fajr", 2 to "Dhuhr")) {
            val date = today.minus(back, DateTimeUnit.DAY)
            // Only days of the current month are tapped. On the 2nd, for example, two days back
            // falls in the previous month, so that day is skipped.
            if (date.month != today.month) continue
            check(click(calendar, date.dayOfMonth.toString()))
            assertEquals(ToggleableState.On, switchOf(calendar, marked).config[SemanticsProperties.ToggleableState])
            // Back closes the opened day and returns to the month before the next tap.
            calendar.onBackPressedDispatcher.onBackPressed()
            settle()
        }
    }
}
