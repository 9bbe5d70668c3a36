package alredor.shared.app.prayertimes

import androidx.compose.ui.semantics.SemanticsActions
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner
import start.awaitTexts
import start.launch
import start.topBarButtons

/** The times screen's calendar button opens the monthly timetable on this month, a row of five times per day. */
@RunWith(AppRunner::class)
class MonthTableTest {
    @Test
    fun theTimetableOpensOnThisMonth() {
        signedInWithPlace(tashkent, "Asia/Tashkent")
        val activity = launch("https://deeplinks.example/times").get()
        awaitTexts(activity) { texts -> texts.any { it.startsWith("Fajr") } }
        // The top bar's actions: the calendar, then the settings.
        topBarButtons(activity)
            .sortedBy { it.boundsInRoot.left }.first { it.boundsInRoot.left > 160f }.config[SemanticsActions.OnClick].action!!()
        val today = LocalDate.now()
        val month = today.month.getDisplayName(TextStyle.FULL, Locale.getDefault()) + " " + today.year
        val texts = awaitTexts(activity) { month in it }
        assertTrue(texts.toString(), month in texts)
        // Below the header: the day's number, then its five times.
        val row = texts.drop(texts.indexOf(month) + 6).take(6)
        assertTrue(texts.toString(), row.drop(1).all { it.matches(Regex("\\d{2}:\\d{2}")) } && row[0].toInt() in 1..31)
    }
}
