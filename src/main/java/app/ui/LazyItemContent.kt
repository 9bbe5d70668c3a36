/*
 * Renders one row of a lazy list of contacts: the row at the given index shows a label from
 * getContactLabel and the contact's content, and its click goes through debounceClick with a
 * SocialLinkClick built from the menu and that contact.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import alredor.shared.app.menu.MenuComponent
import app.compose.base.debounceClick
import app.db.AppContact

class LazyItemContent(
    private val list: List<AppContact>,
    private val menu: MenuComponent,
) {
    @Composable
    fun LazyItemScope.drawItem(index: Int) {
        // The index must lie within the list's bounds, or list[index] throws.
        val item = list[index]
        val rememberedModifier = Modifier.debounceClick(SocialLinkClick(menu, item))

        ListItem(
            headlineContent = { Text(getContactLabel(item)) },
            modifier = rememberedModifier,
            supportingContent = { Text(item.content) },
        )
    }
}
