package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.debounceClick
import alredor.shared.app.menu.MenuComponent

/**
 * Menu row for the app's social links, built like the contacts row. With exactly one link it opens
 * that link directly through SocialLinkClick; otherwise it opens the socials sheet. Every link's
 * label and summary is listed underneath.
 */
internal class SocialsRow(
    private val menu: MenuComponent,
    private val state: State<MenuComponent.Model>,
) {
    @Composable
    fun LazyItemScope.renderSocialsRow() {
        // A single social is opened at once; several open the socials sheet.
        val single = state.value.socials.singleOrNull()
        // An empty socials list also yields a null single, so it shows the several-links headline
        // and opens showSocials. Keying remember on single rebuilds the handler when the lone link
        // changes.
        ListItem(
            headlineContent = if (single == null) MenuContentSingletons.menuLambda28 else MenuContentSingletons.menuLambda30,
            modifier = Modifier.debounceClick(
                remember(menu, single) { if (single == null) menu::showSocials else SocialLinkClick(menu, single) },
            ),
            leadingContent = if (single == null) MenuContentSingletons.menuLambda29 else MenuContentSingletons.menuLambda31,
            // Each social link's label and handle.
            supportingContent = {
                Column {
                    state.value.socials.forEach {
                        // Label and summary sit side by side with a 4 dp gap, one row per link in
                        // list order.
                        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                            LabelText(CapitalizeLabel(it).toString()).renderLabelText()
                            SocialLinkSummary(it).renderSummary()
                        }
                    }
                }
            },
        )
    }
}
