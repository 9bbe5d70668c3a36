/*
 * Fills a lazy list with the model's cover greetings and adds a spinner row at the end while more
 * greetings are available. Clicking a row or its copy button opens the editor's font picker for
 * that greeting.
 */
package app.greeting.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import app.backpress.ActionButton
import app.backpress.RichText
import app.compose.base.debounceClick
import alredor.shared.app.greeting.GreetingEditView
import alredor.shared.app.greeting.GreetingEditView.Model

internal class GreetingLazyColumnBuilder(
    private val model: Model,
    private val editor: GreetingEditView
){
    fun LazyListScope.buildGreetingList() {
        // These rows have no key, so the list identifies them by position.
        items(model.coverGreetings) { item ->
            ListItem(
                headlineContent = {
                    RichText(item.content, entities = item.entities, maxLines = 4)
                },
                modifier = Modifier.debounceClick {
                    editor.showFontPicker(item)
                },
                trailingContent = {
                    ActionButton(
                        icon = Icons.Outlined.ContentCopy,
                        onClick = {
                            editor.showFontPicker(item)
                        }
                    )
                }
            )
        }

        if (model.moreGreetingTextsAvailable) {
            // This row has the fixed key load_more and is composed only once it comes into view.
            // On each entry into composition, LaunchedEffect(Unit) calls cancelEditing once;
            // recomposition does not call it again.
            item("load_more") {
                LaunchedEffect(Unit) {
                    editor.cancelEditing()
                }
                CircularProgressIndicator()
            }
        }
    }
}
