/*
 * Fills a lazy list with a fixed search item first, then one ListItem per entry in
 * model.searchResult. As a (LazyListScope) -> Unit it can be passed directly as lazy list content,
 * and invoke only forwards to buildLazyColumn. Each row's click goes through clickableWithState
 * with the shared doubleClickState and fires a SearchResultSelectAction built for that row's
 * place.
 */
package app.addplace.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.base.DoubleClickState
import app.compose.base.clickableWithState
import alredor.shared.app.prayertimes.PrayerSettingsComponent

internal class LazyColumnBuilder(
    private val model: PrayerSettingsComponent.Model,
    private val doubleClickState: DoubleClickState,
    private val component: PrayerSettingsComponent,
    private val focusState: j1.f_2,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.buildLazyColumn()
    }

    @Suppress("LongMethod")
    private fun LazyListScope.buildLazyColumn() {
        // The stable key keeps this item's saved state tied to it while the result rows after it
        // change.
        item(key = "offline_cities") {
            SearchItemContent(
                doubleClickState = doubleClickState,
                component = component,
                focusState = focusState,
            ).renderSearchItem()
        }

        val list = model.searchResult
        // Result rows have no key, so they are tracked by position. The list is read once into a
        // local, so the count and the indexing both use the same searchResult.
        items(
            count = list.size,
            key = null,
            contentType = { null },
        ) { index ->
            val placeInfo = list[index]
            val placeClick: () -> Unit = SearchResultSelectAction(
                component = component,
                placeInfo = placeInfo,
            )
            // Trailing content from SearchTitleText is added only when distanceMeters is non-null;
            // otherwise the trailing slot stays empty.
            val trailingContent: (@Composable () -> Unit)? = if (placeInfo.distanceMeters != null) {
                { SearchTitleText(placeInfo = placeInfo).renderTitleText() }
            } else {
                null
            }
            ListItem(
                leadingContent = null,
                supportingContent = { Text(placeInfo.description) },
                overlineContent = null,
                headlineContent = {
                    SearchSubtitleText(placeInfo = placeInfo).renderSubtitleText()
                },
                modifier = Modifier.clickableWithState(doubleClickState, placeClick),
                trailingContent = trailingContent,
            )
        }
    }
}
