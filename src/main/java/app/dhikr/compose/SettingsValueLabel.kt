/*
 * Shows the label that getLabel gives for the sound type of the current settings entry.
 */
package app.dhikr.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class SettingsValueLabel(
    private val holder: State<*>,
) {
    @Composable
    fun content() {
        val n = currentSettingsStateEntry(holder)
        Text(getLabel(n.dhikrSoundType))
    }
}
