/*
 * Five map kinds, each carrying a fixed int from 0 to 4 that getValue returns and that matches the
 * constant's ordinal.
 */
package app.ui.state;

public enum MapType {
    NONE(0),
    NORMAL(1),
    SATELLITE(2),
    TERRAIN(3),
    HYBRID(4);

    private static final wk.a_2 entries = wk.b_2.a(values());
    private final int value;

    private MapType(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
