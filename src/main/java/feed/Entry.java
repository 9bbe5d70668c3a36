/*
 * Declares the read-only view of an entry: start and end instants, title, label, note, days, flags
 * and a long timestamp.
 */
package feed;

import java.util.List;
import kotlinx.datetime.Instant;

public abstract interface Entry {
    public abstract Instant getEnd();
    public abstract boolean isEnabled();
    public abstract boolean isRepeating();
    public abstract String getLabel();
    /**
     * Returns a raw List, so the element type is up to the implementation.
     */
    public abstract List getDays();
    public abstract Instant getStart();
    public abstract String getTitle();
    public abstract String getNote();
    public abstract long getTimestamp();
}
