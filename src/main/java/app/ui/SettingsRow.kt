/*
 * Renders a fixed lazy-list row whose headline and leading slots reuse shared singleton lambdas
 * and whose click calls menu.showSettings.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import alredor.shared.app.menu.MenuComponent

internal class SettingsRow(
    private val menu: MenuComponent,
) {
    @Composable
    fun LazyItemScope.renderSettingsRow() {
        ListItem(
            headlineContent = MenuContentSingletons.menuLambda22,
            modifier = Modifier.debounceClick(remember(menu) { menu::showSettings }),
            leadingContent = MenuContentSingletons.menuLambda23,
        )
    }
}
