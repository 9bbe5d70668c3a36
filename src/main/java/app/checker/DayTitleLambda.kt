/*
 * Composable headline that shows the name of d.prayer as plain text, taken from prayerName.
 */
package app.checker

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.core.support.prayerName
import calendar.StatusForPrayer

internal class DayTitleLambda(private val d: StatusForPrayer) {
	@Composable
	fun dayTitle() {
		val prayerName = d.prayer.prayerName
		Text(text = prayerName)
	}
}
