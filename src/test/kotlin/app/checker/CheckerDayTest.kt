package app.checker

import alredor.scheduler.signInWithPlace
import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import app.db.AppDatabase
import app.settings.Prayer
import feed.TaskStatus
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.todayIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import start.AppRunner
import start.await
import start.launch
import start.settle
import start.semanticsNodes

/** Day view: the Fajr switch of yesterday marks it prayed (the day's other passed prayers are stored missed); the marks show again on a new start. */
@RunWith(AppRunner::class)
class CheckerDayTest {
    @Test
    fun aPrayerMarkedOnTheDayViewStaysMarked() {
        signInWithPlace()
        val first = launch("https://deeplinks.example/checker_day").get()
        previousDay(first)
        switchOf(first, "Fajr").config[SemanticsActions.OnClick].action!!()
        settle()
        val day = Clock.System.todayIn(TimeZone.currentSystemDefault()).minus(1, DateTimeUnit.DAY)
        val rows = GlobalContext.get().get<AppDatabase>().prayerCheckerQueries
            .statusesForDate(day.year, day.monthNumber, day.dayOfMonth).executeAsList()
        assertEquals(TaskStatus.Done, rows.single { it.prayer == Prayer.Fajr }.status)
        assertEquals(TaskStatus.Missed, rows.single { it.prayer == Prayer.Isha }.status)
        val again = launch("https://deeplinks.example/checker_day").get()
        previousDay(again)
        assertEquals(listOf(ToggleableState.On, ToggleableState.Off),
            listOf("Fajr", "Dhuhr").map { switchOf(again, it).config[SemanticsProperties.ToggleableState] })
    }
}

internal fun switches(activity: Activity) =
    semanticsNodes(activity).filter { SemanticsProperties.ToggleableState in it.config }

/** The switch of the first row named [prayer], once the day's rows show. */
internal fun switchOf(activity: Activity, prayer: String): SemanticsNode {
    val find = {
        switches(activity).firstOrNull { s -> s.parent?.config?.getOrNull(SemanticsProperties.Text)?.any { it.text == prayer } == true }
    }
    await { find() != null }
    return checkNotNull(find()) { "no switch for $prayer" }
}

/** Taps the arrow left of the day's date (the header's first button) and waits until the day before shows. */
internal fun previousDay(activity: Activity) {
    val shownDate = {
        semanticsNodes(activity).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.matches(Regex(".*\\d{4}")) } == true }
    }
    await { shownDate() != null }
    val date = checkNotNull(shownDate())
    val before = date.config[SemanticsProperties.Text]
    date.parent!!.children.first().config[SemanticsActions.OnClick].action!!()
    await { shownDate()?.config?.getOrNull(SemanticsProperties.Text) != before }
}
