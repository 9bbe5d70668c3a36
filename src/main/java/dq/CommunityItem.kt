/*
 * Draws the community row of the menu's lazy list as a Material 3 ListItem. Its headline and
 * leading content come from MenuTheme, and a click goes through debounceClick to
 * component.onClickComunity. The invoke operator takes the LazyItemScope as its receiver, so it
 * must be called from inside a lazy list item block.
 */
package dq

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.theme.ColorPalette
import alredor.shared.app.menu.MenuComponent
import o0.l_2
import app.compose.base.debounceClick
import app.backpress.AppIcon

internal class CommunityItem(
    private val component: MenuComponent,
    private val state: State<MenuState>
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ): Unit = with(item) {
        ListItem(
            headlineContent = MenuTheme.communityHeadline(),
            modifier = Modifier.debounceClick(component::onClickComunity),
            leadingContent = MenuTheme.communityLeading(),
            trailingContent = {
                // Marker icon shown while the flag is not set
                if (!state.menuStateOf().communityOpened) {
                    // The icon is tinted with the palette's indicator colour. Nothing is drawn in
                    // this slot once communityOpened becomes true.
                    AppIcon(
                        imageVector = l_2.a(Icons.Filled),
                        tint = ColorPalette.indicatorColor()
                    )
                }
            }
        )
    }
}
