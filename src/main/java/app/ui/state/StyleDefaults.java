/*
 * Keeps one shared fg.y_2, built once from fixed arguments including 511 and null, returned by
 * getDefaultStyle.
 */
package app.ui.state;

public abstract class StyleDefaults {
    private static final fg.y_2 DEFAULT_STYLE = new fg.y_2(
            false, false, false, false, null, null, null,
            0f, 0f, 511, null);

    public static final fg.y_2 getDefaultStyle() {
        return DEFAULT_STYLE;
    }
}
