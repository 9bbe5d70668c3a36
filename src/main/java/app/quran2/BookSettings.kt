package app.quran2

/**
 * Book screen state: the books the user can pick from.
 */
data class BookSettings(val books: List<Reciter2>) : ChildSettings
