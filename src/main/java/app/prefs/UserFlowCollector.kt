/*
 * Decodes a stored JSON string into an AppUser with the store's Json and forwards it, emitting
 * null when nothing is stored.
 */
package app.prefs

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import alredor.core.AppUser

class UserFlowCollector(
    private val downstream: FlowCollector<AppUser?>,
    private val prefs: PrefsStore
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Smart-casts value to String?; any other type throws.
        value as String?
        val user = value?.let {
            prefs.json.run {
                decodeFromString<AppUser>(value)
            }
        }
        downstream.emit(user)
    }
}
