/*
 * Holds one shared fg.m0_2 built from ten false flags, the value 1023 and null, returned by
 * getDefault.
 */
package app.ui.state;

public abstract class DefaultConfig {
    private static final fg.m0_2 DEFAULT = new fg.m0_2(
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        1023,
        null
    );

    public static final fg.m0_2 getDefault() {
        return DEFAULT;
    }
}
