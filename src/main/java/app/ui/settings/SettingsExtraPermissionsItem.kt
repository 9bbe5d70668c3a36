/*
 * Renders the extra permissions row. A click calls view.closeScreen, and the supporting content
 * lists the titles of settings.extraPermissions side by side in one horizontally scrollable row.
 * The headline comes from SettingsContentLambdas.lambda9.
 */
package app.ui.settings

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.debounceClick
import app.compose.base.getString
import app.resources.LocalizedStrings
import alredor.shared.app.settings.SettingsView
import settings.SettingsData

class SettingsExtraPermissionsItem(
    private val view: SettingsView,
    private val settings: SettingsData
) {

    @Composable
    fun render(scope: LazyItemScope) {
        with(scope) {
            // The row scrolls sideways, so a long list runs past the screen width instead of
            // wrapping, and its scroll position is remembered across recompositions. The bound
            // click reference is remembered per view, so recompositions reuse it until the view
            // instance changes.
            ListItem(
                modifier = Modifier.debounceClick(onClick = remember(view) { view::closeScreen }),
                supportingContent = {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp)
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // Permissions are listed in one row, separated by an "or" label
                        settings.extraPermissions.forEachIndexed { i, it ->
                            if (i > 0) Text(getString(LocalizedStrings.current.orPermission))
                            // Index 0 skips the separator, so titles A, B, C render as A, or, B,
                            // or, C, with a 4 dp gap between every item. An empty list leaves the
                            // row with no supporting items.
                            Text(it.title)
                        }
                    }
                },
                headlineContent = SettingsContentLambdas.lambda9
            )
        }

    }
}
