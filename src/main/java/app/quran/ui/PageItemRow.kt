package app.quran.ui

import a0.c_2
import androidx.compose.runtime.Composable
import app.quran2.PageDownload
import app.resources.LocalizedStrings
import alredor.shared.app.quran.QuranView2
import r0.g2_2

internal class PageItemRow(private val items: List<Any?>, private val view: QuranView2) {
    @Composable
    fun c_2.renderItem(index: Int) {
        // Throws ClassCastException unless every entry in items is a PageDownload.
        val page = items[index] as PageDownload
        // Title, icon and trailing action all read this same page.
        g2_2.a(
            title = {
                PageTitleText(LocalizedStrings.getPluralText(
                    LocalizedStrings.getCalendarStrings().pageLabel(),
                    page.pageNumber,
                    page.pageNumber
                )
                ).renderText()
                },
            icon = { PageStatusIcon(page).renderIcon() },
            actionAfter = { PageDownloadButton(page, view).renderButton() }
        )
    }
}
