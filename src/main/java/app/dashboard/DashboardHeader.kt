/*
 * Draws the dashboard's date block as one column of three text lines: the date, the hijri date,
 * then the place.
 */
package app.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

internal class DashboardHeader(private val state: DateInfo) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column {
            Text(state.date)
            Text(state.hijriDate)
            val style = LocalTextStyle.current
            // The place line reuses the ambient text style at 80% size and a light weight, so a
            // 20sp size becomes 16sp; a long place is cut to one line ending in an ellipsis.
            Text(
                state.place,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = style.copy(fontSize = style.fontSize * 0.8f, fontWeight = FontWeight.Light)
            )
        }
    }
}
