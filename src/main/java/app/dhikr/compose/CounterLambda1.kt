/*
 * Holds one composable lambda that shows the counter screen text, read from the default calendar
 * strings through getString.
 */
package app.dhikr.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.resources.LocalizedStrings

object CounterLambda1 {
    val content: @Composable () -> Unit = {
        Text(
            text = getString(LocalizedStrings.calendarStringsDefault.counterScreenText())
        )
    }
}
