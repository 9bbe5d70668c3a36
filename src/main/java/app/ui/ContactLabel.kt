/*
 * Gives a contact's display label: localized text for the email and phone subtypes, otherwise the
 * subtype with its first letter uppercased, so "telegram" becomes "Telegram".
 */
package app.ui

import androidx.compose.runtime.Composable
import app.compose.base.stringResource
import app.db.AppContact
import app.resources.strings

@Composable
internal fun getContactLabel(contact: AppContact): String {
        return when (contact.subType) {
                "email" -> stringResource(strings.emailLabel)
                "phone" -> stringResource(strings.phoneLabel)
                else -> contact.subType.replaceFirstChar { char -> char.uppercase() }
        }
}
