package feed

/**
 * Marker subtype of Entry that adds no members of its own. Sealed, so a when over the channel
 * posts (documents, polls, questions) needs no else branch.
 */
sealed interface ScheduledEntry : Entry
