/*
 * Renders one fixed row in a lazy list. Its headline, supporting and leading slots reuse shared
 * lambdas from MenuContentSingletons, and its click handler calls the menu's onBack.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import alredor.shared.app.menu.MenuComponent

internal class ContactPromotionRow(
    private val menu: MenuComponent,
) {
    @Composable
    fun LazyItemScope.renderContactPromotionRow() {
        ListItem(
            headlineContent = MenuContentSingletons.menuLambda25,
            modifier = Modifier.debounceClick(remember(menu) { menu::onBack }),
            supportingContent = MenuContentSingletons.menuLambda26,
            leadingContent = MenuContentSingletons.menuLambda27,
        )
    }
}
