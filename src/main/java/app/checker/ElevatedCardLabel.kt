/*
 * Shows a string resource as lowercase text, padded by 3 dp and centred horizontally; align comes
 * from ColumnScope, so renderLabel must run inside a Column.
 */
package app.checker

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.getString
import dev.icerock.moko.resources.StringResource
import androidx.compose.ui.Alignment

private class ElevatedCardLabel(private val label: StringResource) {

    @Composable
    fun ColumnScope.renderLabel() {
        // lowercase() with no locale uses the root locale, so "TODAY" becomes "today" on any
        // device.
        Text(
            label.getString().lowercase(),
            modifier = Modifier.padding(3.dp).align(Alignment.CenterHorizontally),
        )
    }
}
