/*
 * Fills twenty-six outline slots from ColorPalette getters in one static block and returns
 * fourteen of them through getters on INSTANCE. Using INSTANCE initializes this class, and its
 * block in turn initializes ColorPalette, so each slot receives that table's final value as a
 * primitive copy.
 */
package app.theme;

public final class OutlineColors {
    /**
     * Created while every OUTLINE_ field is still 0, since the static block below runs after it.
     */
    public static final OutlineColors INSTANCE = new OutlineColors();

    /**
     * Some slots repeat a source: OUTLINE_1 and OUTLINE_16 read getColor104, and OUTLINE_2 and
     * OUTLINE_18 read getColor94, so those pairs hold equal longs.
     */
    private static final long OUTLINE_1;
    private static final long OUTLINE_2;
    private static final long OUTLINE_3;
    private static final long OUTLINE_4;
    private static final long OUTLINE_5;
    private static final long OUTLINE_6;
    private static final long OUTLINE_7;
    private static final long OUTLINE_8;
    private static final long OUTLINE_9;
    private static final long OUTLINE_10;
    private static final long OUTLINE_11;
    private static final long OUTLINE_12;
    private static final long OUTLINE_13;
    private static final long OUTLINE_14;
    private static final long OUTLINE_15;
    private static final long OUTLINE_16;
    private static final long OUTLINE_17;
    private static final long OUTLINE_18;
    private static final long OUTLINE_19;
    private static final long OUTLINE_20;
    private static final long OUTLINE_21;
    private static final long OUTLINE_22;
    private static final long OUTLINE_23;
    private static final long OUTLINE_24;
    private static final long OUTLINE_25;
    private static final long OUTLINE_26;

    static {
        ColorPalette palette = ColorPalette.INSTANCE;
        OUTLINE_1 = palette.getColor104();
        OUTLINE_2 = palette.getColor94();
        OUTLINE_3 = palette.getColor34();
        OUTLINE_4 = palette.getColor31();
        OUTLINE_5 = palette.getColor39();
        OUTLINE_6 = palette.getColor30();
        OUTLINE_7 = palette.getColor47();
        OUTLINE_8 = palette.getColor51();
        OUTLINE_9 = palette.getColor44();
        OUTLINE_10 = palette.getColor52();
        OUTLINE_11 = palette.getColor43();
        OUTLINE_12 = palette.getColor60();
        OUTLINE_13 = palette.getColor57();
        OUTLINE_14 = palette.getColor65();
        OUTLINE_15 = palette.getColor56();
        OUTLINE_16 = palette.getColor104();
        OUTLINE_17 = palette.getColor95();
        OUTLINE_18 = palette.getColor94();
        OUTLINE_19 = palette.getColor103();
        OUTLINE_20 = palette.getColor113();
        OUTLINE_21 = palette.getColor107();
        OUTLINE_22 = palette.getColor134();
        OUTLINE_23 = palette.getColor131();
        OUTLINE_24 = palette.getColor139();
        OUTLINE_25 = palette.getColor130();
        OUTLINE_26 = palette.getColor109();
    }
    private OutlineColors() { }

    /**
     * Returns COLOR_44, built from (255, 255, 255, 255). getOutline13 and getOutline23 return the
     * same white through COLOR_57 and COLOR_131.
     */
    public final long getOutline9() {
        return OUTLINE_9;
    }

    public final long getOutline11() {
        return OUTLINE_11;
    }

    public final long getOutline13() {
        return OUTLINE_13;
    }

    public final long getOutline15() {
        return OUTLINE_15;
    }

    public final long getOutline18() {
        return OUTLINE_18;
    }

    /**
     * Shares its source, getColor107, with ContentColors' getContent24, so both return the long
     * built from (64, 82, 70, 255).
     */
    public final long getOutline21() {
        return OUTLINE_21;
    }

    public final long getOutline23() {
        return OUTLINE_23;
    }

    public final long getOutline7() {
        return OUTLINE_7;
    }

    public final long getOutline10() {
        return OUTLINE_10;
    }

    public final long getOutline12() {
        return OUTLINE_12;
    }

    public final long getOutline14() {
        return OUTLINE_14;
    }

    public final long getOutline16() {
        return OUTLINE_16;
    }

    /**
     * Returns COLOR_113, built from (204, 202, 195, 255), one of the shades in the eleven-field
     * run starting at COLOR_105.
     */
    public final long getOutline20() {
        return OUTLINE_20;
    }

    public final long getOutline22() {
        return OUTLINE_22;
    }

}
