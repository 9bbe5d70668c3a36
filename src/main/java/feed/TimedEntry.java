/*
 * Marks entries as timed; it adds no members to Entry.
 */
package feed;

public abstract interface TimedEntry extends Entry {
}
