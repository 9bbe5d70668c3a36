/*
 * Renders one reciter as a Material 3 ListItem, with the localized name as the headline, a round
 * photo on the leading side and a selection check on the trailing side. The whole row is wrapped
 * in debounceClick, which runs SelectReciterAction for that reciter.
 */
package app.quran.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.base.debounceClick
import app.quran2.Reciter
import alredor.shared.app.quran.QuranView2

class ReciterLazyItemContent(private val list: List<Reciter>, private val quran: QuranView2) {
    @Composable
    fun renderReciterItem(scope: LazyItemScope, index: Int) {
        // The index comes from an items call whose count is list.size, so it stays in range.
        val reciter = list[index]
        val modifier = Modifier.debounceClick(SelectReciterAction(quran, reciter))
        ListItem(
            headlineContent = { ReciterNameText(reciter).renderReciterName() },
            modifier = modifier,
            leadingContent = { ReciterImageLambda(reciter).renderReciterImage() },
            trailingContent = { ReciterCheckLambda(reciter).renderReciterCheck() }
        )
    }
}
