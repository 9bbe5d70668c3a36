/*
 * Draws one font row: takes the string at the given index and shows it through
 * showFontPresentation as a full-width, 8 dp padded item whose click sets that string as the
 * view's extra text.
 */
package app.greeting.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.clickableWithState
import alredor.shared.app.greeting.GreetingEditView
import androidx.compose.ui.text.font.FontFamily
import textstyle.TextEntry

/**
 * Every element of fonts must be a String, or the cast throws; the click lambda is remembered on
 * view and word, so recompositions reuse it until either changes.
 */
internal class LazyItemComposable(private val fonts: List<Any?>, private val entry: TextEntry, private val entryState: MutableState<TextEntry>, private val resolver: FontFamily.Resolver, private val view: GreetingEditView) { @Composable fun LazyItemScope.renderItem(index: Int) { val word = fonts[index] as String; val onClick = remember(view, word) { SelectGreetingLambda(view, word) }; showFontPresentation(word, entry, entryState, resolver, Modifier.fillMaxWidth().padding(8.dp).clickableWithState(onClick)) } }
