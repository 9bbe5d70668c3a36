package app.checker

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.p_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import calendar.CalendarChecker
import r0.f3_2

private class DayLabelContent(private val checker: CalendarChecker) {

    /**
     * The AnimatedVisibilityScope receiver means this can only be called inside an
     * AnimatedVisibility content block.
     */
    @Composable
    fun AnimatedVisibilityScope.renderContent() {
        f3_2.a(
            checker.isSelected,
            null,
            modifier = p_2.v(Modifier, 14.dp),
        )
    }
}

/**
 * Label for one day option, showing the day as plain decimal digits.
 */
@Composable
internal fun DayLabelContent(day: Int) {
    Text(day.toString())
}
