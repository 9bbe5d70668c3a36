package app.quran2

/**
 * What the Quran book shows: QuranIdle before anything is loaded, otherwise the loaded book.
 */
interface QuranInfo2
