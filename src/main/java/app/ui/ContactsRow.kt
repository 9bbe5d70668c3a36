/*
 * Menu row for the app's contacts. It reads the contact list from the shared menu state and picks
 * its headline, icon and click action by whether exactly one contact exists. Every contact is
 * listed underneath.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import alredor.shared.app.menu.MenuComponent

internal class ContactsRow(
    private val menu: MenuComponent,
    private val state: State<MenuComponent.Model>,
) {
    @Composable
    fun LazyItemScope.renderContactsRow() {
        // A single contact is opened at once; several open the contacts sheet.
        val single = state.value.contacts.singleOrNull()
        // An empty contact list also gives a null single, so it takes the several-contacts branch
        // and opens the toggle. remember is keyed on single, so the handler is rebuilt whenever
        // the lone contact changes.
        ListItem(
            headlineContent = if (single == null) MenuContentSingletons.menuLambda32 else MenuContentSingletons.menuLambda34,
            modifier = Modifier.debounceClick(
                remember(menu, single) { if (single == null) menu::toggleQuestionsMenu else { { menu.onEvent(single) } } },
            ),
            leadingContent = if (single == null) MenuContentSingletons.menuLambda33 else MenuContentSingletons.menuLambda35,
            // Each contact's type and text.
            supportingContent = {
                Column {
                    // One line per contact, in list order, built from its capitalized label and
                    // the contact itself.
                    state.value.contacts.forEach { ItemLabelContent(CapitalizeLabel(it).toString(), it).renderItemLabel() }
                }
            },
        )
    }
}
