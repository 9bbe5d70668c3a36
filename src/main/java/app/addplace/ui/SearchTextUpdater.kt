/*
 * A function object that copies each new search text into the shared query state.
 */
package app.addplace.ui

import androidx.compose.runtime.MutableState

internal class SearchTextUpdater(
    private val query: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        query.value = it
    }
}
