/*
 * Holds one composable lambda that shows the settings header text, read from the default calendar
 * strings through getString.
 */
package app.dhikr.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.compose.base.getString
import app.resources.LocalizedStrings

object SettingsLambda1 {
    val content: @Composable () -> Unit = {
        Text(
            text = getString(LocalizedStrings.calendarStringsDefault.settingsHeaderText())
        )
    }
}
