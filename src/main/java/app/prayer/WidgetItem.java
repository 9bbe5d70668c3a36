package app.prayer;

import kotlinx.datetime.Instant;

/**
 * One named widget entry, paired with its Timestamp content.
 */
public interface WidgetItem {
    Instant getContent();

    String getName();
}
