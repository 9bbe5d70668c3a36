/*
 * Composable list row that shows the model's date text between two arrow buttons, centred in a
 * padded full-width box. A click on the left arrow calls d.showCalendar through
 * ItemFirstActionLambda. A click on the right arrow calls d.hideLoading through
 * ItemSecondActionLambda. The row reads only e.dateOfTime and keeps no state of its own.
 */
package app.checker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.backpress.ActionButton
import app.resources.LocalizedStrings
import alredor.shared.app.prayerchecker.PrayerCheckerView
import androidx.compose.foundation.lazy.LazyItemScope

internal class DayItemLambda(private val d: PrayerCheckerView, private val e: PrayerCheckerView.Model) {
	@Composable
	fun dayItem(scope: LazyItemScope) {
		val modifier1 = Modifier
		// The padding comes before fillMaxWidth, so the row still spans the parent's width but its
		// content is inset by 6.dp on each side.
		val modifier2 = modifier1.padding(all = 6.dp)
		val modifier3 = modifier2.fillMaxWidth()
		Box(
			modifier = modifier3,
			contentAlignment = Alignment.CenterStart
		) {
			val horizontalArrangement2 = Arrangement
			val horizontalArrangement3 = horizontalArrangement2.spacedBy(6.dp)
			val verticalAlignment2 = Alignment.CenterVertically
			// The align modifier centres the Row and overrides the box's CenterStart alignment for
			// this child.
			Row(
				modifier = Modifier.align(Alignment.Center),
				horizontalArrangement = horizontalArrangement3,
				verticalAlignment = verticalAlignment2
			) {
				ActionButton(
					icon = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
					onClick = ItemFirstActionLambda(d)
				)
				val textStyle = MaterialTheme.typography.titleMedium
				// getPrayerFullText turns e.dateOfTime into the label shown between the arrows.
				Text(
					text = LocalizedStrings.getPrayerFullText(e.dateOfTime),
					style = textStyle
				)
				ActionButton(
					icon = Icons.AutoMirrored.Filled.KeyboardArrowRight,
					onClick = ItemSecondActionLambda(d)
				)
			}
		}
	}
}
