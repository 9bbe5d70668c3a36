/*
 * Menu row that opens the questions screen on a debounced click. Its error-coloured dot comes from
 * the isMenuOpenedQuestions flag in the shared menu state.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.base.DotBadge
import app.compose.base.debounceClick
import alredor.shared.app.menu.MenuComponent

internal class QuestionsRow(
    private val menu: MenuComponent,
    private val state: State<MenuComponent.Model>,
) {
    /**
     * state.value is read only inside trailingContent, so a change of the flag refreshes that
     * slot. The click handler stays remembered per menu.
     */
    @Composable
    fun LazyItemScope.renderQuestionsRow() {
        // Until the questions screen has been opened once, the row carries a dot.
        ListItem(
            headlineContent = MenuContentSingletons.menuLambda10,
            modifier = Modifier.debounceClick(remember(menu) { menu::showQuestions }),
            leadingContent = MenuContentSingletons.menuLambda11,
            trailingContent = {
                if (!state.value.isMenuOpenedQuestions) DotBadge(MaterialTheme.colorScheme.error)
            },
        )
    }
}
