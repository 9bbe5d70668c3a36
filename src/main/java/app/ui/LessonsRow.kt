/*
 * Menu row that opens the lessons screen on a debounced click, with headline and icon taken from
 * the shared MenuContentSingletons lambdas.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import alredor.shared.app.menu.MenuComponent

internal class LessonsRow(
    private val menu: MenuComponent,
) {
    @Composable
    fun LazyItemScope.renderLessonsRow() {
        // remember(menu) keeps one bound reference across recompositions, so debounceClick sees
        // the same handler while menu stays.
        ListItem(
            headlineContent = MenuContentSingletons.menuLambda8,
            modifier = Modifier.debounceClick(remember(menu) { menu::showLessons }),
            leadingContent = MenuContentSingletons.menuLambda9,
        )
    }
}
