/*
 * Draws the social-links row of the menu list and picks its layout from how many socials the
 * shared menu state holds. With one social, the row shows its labelForContact text next to its
 * content, and a click passes that social to component.onEvent. With any other count, including
 * none, the labels are joined with commas, and a click calls component.showCommunity instead.
 */
package dq

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import alredor.shared.app.menu.MenuComponent
import app.compose.base.debounceClick

internal class SocialItem(
    private val component: MenuComponent,
    private val state: State<MenuState>
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope
    ): Unit = with(item) {
        // The list is read once here for the size check and the first item, and the else branch
        // reads the state again.
        val socials = state.menuStateOf().socials
        if (socials.size == 1) {
            val socialContact = socials.first()
            ListItem(
                headlineContent = MenuTheme.singleSocialHeadline(),
                modifier = Modifier.debounceClick {
                    component.onEvent(socialContact)
                },
                supportingContent = {
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(socialContact.labelForContact())
                        // The copy keeps the current text style and overrides only the colour,
                        // which comes from the colour scheme's M.
                        Text(
                            socialContact.content,
                            style = LocalTextStyle.current.copy(color = MaterialTheme.colorScheme.M())
                        )
                    }
                },
                leadingContent = MenuTheme.singleSocialLeading()
            )
        } else {
            // Each entry comes from labelForContact, so two socials labelled A and B produce "A,
            // B".
            val allSocialWithComma = state.menuStateOf().socials.map {
                it.labelForContact()
            }.joinToString(", ")
            ListItem(
                headlineContent = MenuTheme.socialsHeadline(),
                modifier = Modifier.debounceClick {
                    // No particular social is passed on here, and the click only calls
                    // showCommunity.
                    component.showCommunity()
                },
                supportingContent = {
                    Text(allSocialWithComma)
                },
                leadingContent = MenuTheme.socialsLeading()
            )
        }
    }
}
