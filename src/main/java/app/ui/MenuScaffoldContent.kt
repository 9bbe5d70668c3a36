/*
 * Builds the menu screen body as a lazy column that takes the scaffold's inner padding, with its
 * rows declared by PrayerMenuList from the menu component and its model state.
 */
package app.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import alredor.shared.app.menu.MenuComponent

class MenuScaffoldContent(
    private val menu: MenuComponent,
    private val state: State<MenuComponent.Model>,
) {
    @Composable
    fun renderScaffold(innerPadding: PaddingValues) {
        // Insets are consumed before padding so that nested inset-aware children do not pad again.
        // The remember call reuses the same renderList reference until menu or state changes.
        LazyColumn(
            modifier = Modifier
                .consumeWindowInsets(innerPadding)
                .padding(innerPadding),
            content = remember(menu, state) { PrayerMenuList(menu, state)::renderList },
        )
    }
}
