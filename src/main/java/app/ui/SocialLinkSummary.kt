/*
 * Shows a contact's raw content string as text, drawn in the theme's onSurfaceVariant colour.
 */
package app.ui

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.db.AppContact

class SocialLinkSummary(
    private val contact: AppContact,
) {
    @Composable
    fun renderSummary() {
        // Copying LocalTextStyle keeps the inherited style and overrides only its colour.
        Text(
            text = contact.content,
            style = LocalTextStyle.current.copy(
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            ),
        )
    }
}
