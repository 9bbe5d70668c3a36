package app.theme;

/**
 * A Density whose two scale values are fixed at construction. Every conversion comes from the
 * Density defaults, so its results depend only on density and fontScale and repeat for the same
 * input.
 */
final class FixedDensity implements androidx.compose.ui.unit.Density {

    private final float density;
    private final float fontScale;

    public FixedDensity(float density, float fontScale) {
        this.density = density;
        this.fontScale = fontScale;
    }

    @Override public float getDensity()    { return density; }
    /**
     * One of only two methods that return stored state; every conversion Density inherits is
     * derived from it or from getDensity.
     */
    @Override public float getFontScale()  { return fontScale; }
}
