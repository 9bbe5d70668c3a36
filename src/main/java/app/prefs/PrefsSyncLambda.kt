package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * Holds one key and removes it from each MutablePreferences passed to invoke.
 */
class PrefsSyncLambda(
    private val source: Preferences.Key<*>
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(prefs: MutablePreferences) {
        prefs.remove(source)
    }
}
