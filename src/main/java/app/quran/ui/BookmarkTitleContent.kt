/*
 * Renders a bookmark title by filling the localized title format with two values: the surah name,
 * read from a string array at the bookmark's surah index, and the ayah number.
 */
package app.quran.ui

import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import app.compose.base.getStringWithArgs
import app.db.QuranBookmark
import app.resources.FileUtils
import app.resources.LocalizedStrings

internal class BookmarkTitleContent(
    private val bookmark: QuranBookmark
) {
    @Composable
    fun renderTitle() {
        val suraName = FileUtils.getStringArrayItem(bookmark.surah)
        Text(
            text = getStringWithArgs(
                LocalizedStrings.getCalendarStringsDefault().bookmarkTitleFormat(),
                suraName, bookmark.ayah
            )
        )
    }
}
