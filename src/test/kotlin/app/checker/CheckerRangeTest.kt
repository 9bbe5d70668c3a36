package app.checker

import alredor.scheduler.signInWithPlace
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources.getPrayerDisplayText
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.await
import start.awaitTexts
import start.click
import start.launch
import start.semanticsNodes
import start.topBarButtons

/** Behind UTC, the first of this month picked as a range's start in the calendar's edit sheet is the start shown. */
@RunWith(AppRunner::class)
class CheckerRangeTest {
    @Test
    fun aRangeStartPickedBehindUtcIsTheDayPicked() {
        signInWithPlace("America/New_York")
        val calendar = launch("https://deeplinks.example/checker").get()
        check(await { topBarButtons(calendar).size >= 2 })
        // The edit button, left of the years button.
        topBarButtons(calendar).dropLast(1).last().config[SemanticsActions.OnClick].action!!()
        check(await { click(calendar, "Start date") })
        val today = Clock.System.todayIn(TimeZone.UTC)
        // The picker names its days in the app's locale, which the user's language sets once loaded.
        val first = { semanticsNodes(calendar).lastOrNull { n -> SemanticsActions.OnClick in n.config &&
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.contains(Regex("(^|\\D)1\\D+${today.year}")) } } }
        check(await { first() != null }) { semanticsNodes(calendar).map { it.config.getOrNull(SemanticsProperties.Text) } }
        first()!!.config[SemanticsActions.OnClick].action!!()
        val picked = LocalDate(today.year, today.month, 1).getPrayerDisplayText()
        assertTrue(picked, picked in awaitTexts(calendar) { picked in it })
    }
}
