package app.prefs

/**
 * The app's main preferences: one PrefsStore, reached as store(), dataStore or preferences, so
 * all three name the same store and the same file.
 */
class Preferences {

    val dataStore: PrefsStore = PrefsStore("PREF_MAIN", createJson())

    val preferences: PrefsStore
        get() = dataStore

    fun store(): PrefsStore = dataStore
}
