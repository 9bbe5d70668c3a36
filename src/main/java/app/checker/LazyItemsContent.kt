/*
 * Renders entry index of d as a ListItem, with the prayer name as the headline and its status
 * switch in the trailing slot. An index outside d's bounds throws.
 */
package app.checker

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import calendar.StatusForPrayer
import alredor.shared.app.prayerchecker.PrayerCheckerView

class LazyItemsContent(private val d: List<StatusForPrayer>, private val e: PrayerCheckerView) {
	@Composable
	fun lazyItem(scope: LazyItemScope, index: Int) {
		val status1 = d[index]
		ListItem(
			headlineContent = { DayTitleLambda(status1).dayTitle() },
			trailingContent = { DayStatusLambda(status1, e).dayStatus() }
		)
	}
}
