package app.quran2

/**
 * State of a child settings screen opened from the main Quran settings list.
 */
interface ChildSettings
