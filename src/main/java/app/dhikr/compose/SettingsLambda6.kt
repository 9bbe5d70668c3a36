/*
 * Defines a RowScope composable that lays out a settings icon, a 6 dp gap and a label. The label
 * uses the theme's labelLarge style, and its text comes from the default calendar strings through
 * getString.
 */
package app.dhikr.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.filled.Settings
import app.backpress.VectorIcon
import app.compose.base.getString
import app.resources.LocalizedStrings

/**
 * The content has a RowScope receiver, so it can only be called from a row-scoped slot. There the
 * three children sit side by side.
 */
object SettingsLambda6 {
    // Content of the filled tonal button: icon, spacing, label
    val content: @Composable RowScope.() -> Unit = {
        VectorIcon(Icons.Default.Settings)
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = getString(LocalizedStrings.calendarStringsDefault.settingsButtonText()),
            style = MaterialTheme.typography.labelLarge
        )
    }
}
