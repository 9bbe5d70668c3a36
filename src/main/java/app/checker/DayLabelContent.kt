/*
 * Gives two day labels: a class that draws a 14 dp checkbox mirroring the checker's selection, and
 * a function that shows the day number as text.
 */
package app.checker

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import calendar.CalendarChecker

private class DayLabelContent(private val checker: CalendarChecker) {

    @Composable
    fun AnimatedVisibilityScope.renderContent() {
        // A null onCheckedChange makes the checkbox display-only.
        Checkbox(
            checker.isSelected,
            null,
            modifier = Modifier.size(14.dp),
        )
    }
}

@Composable
internal fun DayLabelContent(day: Int) {
    Text(day.toString())
}
