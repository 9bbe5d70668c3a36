/*
 * Draws the lessons row of the menu's lazy list as a ListItem with MenuTheme headline and leading
 * content. It reads no menu state, and a click goes through debounceClick to
 * component.onClickLessons.
 */
package dq

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import alredor.shared.app.menu.MenuComponent
import app.compose.base.debounceClick

internal class LessonsItem(
    private val component: MenuComponent
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ): Unit = with(item) {
        ListItem(
            headlineContent = MenuTheme.lessonsHeadline(),
            modifier = Modifier.debounceClick(component::onClickLessons),
            leadingContent = MenuTheme.lessonsLeading()
        )
    }
}
