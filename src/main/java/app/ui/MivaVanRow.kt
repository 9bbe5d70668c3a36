/*
 * Renders a fixed lazy-list row whose headline and leading slots reuse shared singleton lambdas
 * and whose click calls menu.showMivaVan.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import alredor.shared.app.menu.MenuComponent

internal class MivaVanRow(
    private val menu: MenuComponent,
) {
    @Composable
    fun LazyItemScope.renderMivaVanRow() {
        ListItem(
            headlineContent = MenuContentSingletons.menuLambda4,
            modifier = Modifier.debounceClick(remember(menu) { menu::showMivaVan }),
            leadingContent = MenuContentSingletons.menuLambda5,
        )
    }
}
