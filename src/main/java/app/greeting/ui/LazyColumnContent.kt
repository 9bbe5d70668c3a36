/*
 * Fills a lazy column from a greeting editor model: each extra greeting becomes a clickable card
 * that shares that text, and a trailing loading item asks the handler for earlier greetings.
 * Because the class is a function from LazyListScope to Unit, an instance can be passed wherever a
 * lazy column's content lambda is expected.
 */
package app.greeting.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.debounceClick
import alredor.shared.app.greeting.GreetingEditView

// Lists the extra greeting texts, followed by a loader while more of them are available.
class LazyColumnContent(
    private val v: GreetingEditView.Model,
    private val actionHandler: GreetingEditView
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        val extraGreetings = v.extraGreetings
        lazyColumn.items(extraGreetings) { text ->

            val share = remember(
                actionHandler, text
            ) {
                // This is remembered per handler and text, so a recomposition reuses the same
                // action and its click target stays the same.
                ShareGreetingAction2(actionHandler, text)
            }

            ElevatedCard(
                Modifier
                    .padding(8.dp)
                    .debounceClick(share::onClick),
            ) {
                with(ElevatedCardContent(text)) { renderCardContent() }
            }
        }
        if (v.moreGreetingExtraTextsAvailable) {
            // The fixed key keeps the loader's identity stable across recompositions, so its
            // effect is not restarted while the item stays in the list.
            lazyColumn.item(key = "load_more") {

                // Keyed on Unit, the load request starts once when the loader enters composition,
                // and again only after it leaves and returns.
                LaunchedEffect(Unit) {
                    with(LoadPreviousCoroutine(actionHandler)) { execute() }
                }

                CircularProgressIndicator()
            }
        }
    }
}
