/*
 * Shows the search placeholder: a fixed prompt while search is active, otherwise the localized
 * placeholder string.
 */
package question

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.compose.base.getString
import app.resources.LocalizedStrings

class SearchPlaceholderContent(private val searchActive: MutableState<Boolean>) {
    @Composable
    fun content() {
        // Only the inactive text comes from localized strings.
        val content = if (QuestionEditorContent.getFlag(searchActive)) "Search..." else getString(LocalizedStrings.calendarStringsDefault.searchPlaceholder())
        Text(content)
    }
}
