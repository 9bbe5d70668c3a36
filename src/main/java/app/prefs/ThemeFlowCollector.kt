/*
 * Decodes a stored JSON string into a Theme with the store's Json, emitting Theme.System when
 * nothing is stored.
 */
package app.prefs

import app.settings.Theme
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString

class ThemeFlowCollector(
    private val downStream: FlowCollector<Theme>,
    private val prefs: PrefsStore
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Null input skips decoding entirely and falls through to the outer Theme.System.
        val result = (value as String?)?.let {
            prefs.json.run {
                decodeFromString<Theme>(it)
            } ?: Theme.System
        } ?: Theme.System
        downStream.emit(result)
    }
}
