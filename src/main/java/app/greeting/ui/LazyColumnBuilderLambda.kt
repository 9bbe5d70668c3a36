/*
 * Fills a lazy list with one row for each entry of FontCatalog.fonts, each row drawn by
 * LazyItemComposable.
 */
package app.greeting.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import alredor.shared.app.greeting.GreetingEditView
import androidx.compose.ui.text.font.FontFamily
import textstyle.TextEntry
import app.broadcast.FontCatalog

/**
 * The null key argument keeps item keys position-based; the third argument, built on
 * NullItemKeyLambda, gives null as the content type for every index, and each row gets its own
 * LazyItemComposable.
 */
internal class LazyColumnBuilderLambda(private val entry: TextEntry, private val entryState: MutableState<TextEntry>, private val resolver: FontFamily.Resolver, private val view: GreetingEditView) : (LazyListScope) -> Unit { override fun invoke(scope: LazyListScope) { val fonts = FontCatalog.fonts; scope.items(fonts.size, null, ItemKeyAdapterLambda(NullItemKeyLambda, fonts)) { index -> LazyItemComposable(fonts, entry, entryState, resolver, view).run { renderItem(index) } } } }
