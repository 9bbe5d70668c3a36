/*
 * Draws one page-download row with a status icon, a plural page label, and a trailing progress
 * indicator or download/delete button.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import app.quran2.PageDownload
import app.resources.LocalizedStrings
import alredor.shared.app.quran.QuranView2

internal class PageItemRow(private val items: List<Any?>, private val view: QuranView2) {
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // Each entry must be a PageDownload, or this cast throws ClassCastException.
        val page = items[index] as PageDownload
        // pageNumber is both the plural count and the number shown in the label.
        ListItem(
            headlineContent = {
                PageTitleText(LocalizedStrings.getPluralText(
                    LocalizedStrings.getCalendarStrings().pageLabel(),
                    page.pageNumber,
                    page.pageNumber
                )
                ).renderText()
                },
            leadingContent = { PageStatusIcon(page).renderIcon() },
            trailingContent = { PageDownloadButton(page, view).renderButton() }
        )
    }
}
