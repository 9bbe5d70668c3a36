/*
 * Turns a stored JSON string into the user's language by decoding it as an AppUser with the
 * store's Json; null input yields Languages.uzbekCode.
 */
package app.prefs

import app.settings.Languages
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import alredor.core.AppUser
import alredor.core.Language

class LanguageFlowCollector(
    private val downstream: FlowCollector<Language>,
    private val prefs: PrefsStore
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Smart-casts value to String? for the rest of emit; other types throw here.
        value as String?
        val result = value?.let {
            prefs.json.run {
                decodeFromString<AppUser>(value).language
            }
        } ?: Languages.uzbekCode
        downstream.emit(result)
    }
}
