/*
 * Draws the contacts row of the menu list and picks its layout from how many contacts the shared
 * menu state holds. With exactly one contact, the row shows that contact's capitalised type next
 * to its content, and a click passes the contact to component.onEvent. With any other count, zero
 * included, it joins all contact types with commas, and a click only calls component.dismissMenu.
 */
package dq

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import alredor.shared.app.menu.MenuComponent
import app.compose.base.debounceClick

internal class SingleContactItem(
    private val component: MenuComponent,
    private val state: State<MenuState>
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ): Unit = with(item) {
        if (state.menuStateOf().contacts.size == 1) {
            val singleContact = state.menuStateOf().contacts.first()
            // replaceFirstChar uppercases only the first character, so the type "phone" shows as
            // "Phone" and the rest stays unchanged.
            val labelText = singleContact.type.replaceFirstChar { it.uppercase() }
            ListItem(
                headlineContent = MenuTheme.singleContactHeadline(),
                modifier = Modifier.debounceClick {
                    // The click handler captures this one contact, and onEvent receives that exact
                    // object.
                    component.onEvent(singleContact)
                },
                supportingContent = {
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(labelText)
                        Text(singleContact.content)
                    }
                },
                leadingContent = MenuTheme.singleContactLeading()
            )
        } else {
            // Contacts typed "phone" and "email" give "Phone, Email".
            val arrayValue: String = state.menuStateOf().contacts.joinToString(", ") {
                it.type.replaceFirstChar { ch -> ch.uppercase() }
            }
            ListItem(
                headlineContent = MenuTheme.contactsHeadline(),
                modifier = Modifier.debounceClick {
                    component.dismissMenu()
                },
                supportingContent = {
                    Text(arrayValue)
                },
                leadingContent = MenuTheme.contactsLeading()
            )
        }
    }
}
