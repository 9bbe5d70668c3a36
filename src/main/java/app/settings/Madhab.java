/*
 * Lists madhab choices, each with a fixed int from getValue (Default 0, Standard 1, Hanafi 2) that
 * does not depend on ordinal; entries keeps declaration order.
 */
package app.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Madhab {
    Default(0),
    Standard(1),
    Hanafi(2);


    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    private final int value;

    Madhab(int value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final int getValue() {
        return value;
    }
}
