package app.quran2

/**
 * Reciter screen state: the reciters the user can pick from, the current one marked selected.
 */
data class ReciterSettings(val reciters: List<Reciter>) : ChildSettings
