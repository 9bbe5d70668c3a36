/*
 * Builds the rows of a book list inside a lazy list. defineItems adds one ListItem to the given
 * LazyListScope for each entry in settings.books. Each row shows the book's name and icon through
 * helper composables, and a check mark when the book is available. Tapping a row passes that book
 * to quranView.showContent. Call defineItems from the content block of a LazyColumn or similar.
 */
package app.quran.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ListItem
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.backpress.VectorIcon
import app.compose.base.debounceClick
import app.quran2.BookSettings
import alredor.shared.app.quran.QuranView2

class BookLazyListContent(
    private val settings : BookSettings,
    private val quranView : QuranView2
) {
    fun defineItems(lazyListScope: LazyListScope) {
        // With a null key, rows are keyed by position, so reordering settings.books ties
        // remembered row state to indices rather than books. The null content type puts every row
        // in one reuse group.
        lazyListScope.items(
            items = settings.books,
            key = null,
            contentType = { _ -> null }
        ) { book ->
            ListItem(
                headlineContent = {
                    BookNameComposable(book).composeBookName()
                },
                modifier = Modifier.debounceClick {
                    quranView.showContent(book)
                },
                leadingContent = {
                    BookIconComposable(book).composeBookIcon()
                },
                trailingContent = {
                    Box(modifier = Modifier.padding(24.dp), contentAlignment = Alignment.TopStart) {
                        // The padded Box is emitted even without the icon, so the trailing slot
                        // keeps its 24.dp padding on every row.
                        if (book.isAvailable)
                            VectorIcon(imageVector = Icons.Default.Check)
                    }
                }
            )
        }
    }
}
