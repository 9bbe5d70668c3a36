package app.prayer;

import time.Timestamp;

/**
 * One named widget entry, paired with its Timestamp content.
 */
public interface WidgetItem {
    Timestamp getContent();

    String getName();
}
