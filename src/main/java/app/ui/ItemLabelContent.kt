/*
 * Composes a contact's label and its content side by side in one row, spaced 4 dp apart.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import app.db.AppContact

internal class ItemLabelContent(
    private val label: String,
    private val item: AppContact,
) {
    @Composable
    fun renderItemLabel() {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text(label)
                Text(
                    item.content,
                    style =
                        LocalTextStyle.current.copy(
                            color = MaterialTheme.colorScheme.onSurface,
                        ),
                )
            }
    }
}
