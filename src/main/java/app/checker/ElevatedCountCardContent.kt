/*
 * Renders the day of the month of the checker's date as a medium title.
 */
package app.checker

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import calendar.CalendarChecker

@Suppress("KDocMissingDocumentation", "Indentation")
internal class ElevatedCountCardContent(private val checker: CalendarChecker) {
    @Composable
    fun content(scope: ColumnScope) {
        // dayOfMonth is shown as a plain number without padding, so the fifth shows as 5.
        Text(
            text = checker.date.dayOfMonth.toString(),
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
