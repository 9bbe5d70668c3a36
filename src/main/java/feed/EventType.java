/*
 * Maps each event kind to a fixed string through getValue; OpenApp, for example, gives "ad_open".
 * The entries list is built once from values().
 */
package feed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EventType {
    OpenApp("ad_open"),
    LinkClick("link_click"),
    PhoneCall("phone_call");
    
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    /**
     * Set only by the constructor, so each constant keeps its string for its lifetime.
     */
    private final String value;

    private EventType(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final String getValue() {
        return value;
    }
}
