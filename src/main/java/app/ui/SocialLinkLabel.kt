package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.db.AppContact

/**
 * The text comes from getContactLabel, not from the raw contact value.
 */
class SocialLinkLabel(
    private val contact: AppContact,
) {
    @Composable
    fun renderLabel() {
        Text(
            text = getContactLabel(contact),
        )
    }
}
