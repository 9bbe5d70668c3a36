/*
 * Renders the contact at a given lazy-list position as one list row. SocialLinkLabel builds the
 * headline from the item, SocialLinkClick receives the menu and the item for the click, and the
 * contact's content appears as supporting text.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import app.db.AppContact
import alredor.shared.app.menu.MenuComponent

internal class LazyItemRenderer(
    private val items: List<AppContact>,
    private val menu: MenuComponent,
) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
            // An index outside items throws, so positions must run from 0 until items.size.
            val item = items[index]

            ListItem(
                headlineContent = SocialLinkLabel(item)::renderLabel,
                modifier = Modifier.debounceClick(SocialLinkClick(menu, item)),
                supportingContent = {
                    Text(
                        item.content,
                        style =
                            LocalTextStyle.current.copy(
                                color = MaterialTheme.colorScheme.onSurface,
                            ),
                    )
                },
            )
    }
}
