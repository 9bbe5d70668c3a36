package app.checker

import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.resources.LocalizedStrings
import calendar.StatusForPrayer
import feed.TaskStatus
import alredor.shared.app.prayerchecker.PrayerCheckerView

internal class DayStatusLambda(private val d: StatusForPrayer, private val e: PrayerCheckerView) {
	@Composable
	fun dayStatus() {
		val status = d.checker.status
		val excuse = status == TaskStatus.Excuse
		// The excuse label is drawn before the switch, and only for Excuse status.
		if (excuse) {
			val calendarStrings = LocalizedStrings.getCalendarStringsDefault()
			val excuseText = calendarStrings.excuseText
			val text = getString(excuseText)
			Text(text = text)
		}
		val status2 = d.checker.status
		val excuse3 = status2 == TaskStatus.Done
		// An excused prayer is shown as checked as well.
		val excuseFlag = if (excuse3) {
			1
		} else {
			if (excuse) {
				1
			} else {
				0
			}
		}
		val excuse4 = excuseFlag != 0
		// The switch is on for Done or Excuse. Only d.enabled decides whether the user can
		// toggle it.
		Switch(
			checked = excuse4,
			onCheckedChange = ExcuseCheckedLambda(e, d),
			enabled = d.enabled
		)
	}
}
