package feed;

/**
 * Marker subtype of Entry that adds no members of its own.
 */
public abstract interface ScheduledEntry extends Entry {
}
