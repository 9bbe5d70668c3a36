/*
 * Copies twenty-six palette colours into fixed slots once, in a static block that calls
 * ColorPalette getters, and returns fourteen of them through getters on INSTANCE. Reading
 * ColorPalette.INSTANCE in that block first initializes ColorPalette, so the copied longs are its
 * final values. Each is a primitive copy, so nothing here depends on the palette afterwards.
 */
package app.theme;

public final class ContentColors {
    /**
     * Built before the static block assigns any CONTENT_ field, so the empty constructor must not
     * read them; each would still be 0.
     */
    public static final ContentColors INSTANCE = new ContentColors();

    /**
     * Several slots share a source: CONTENT_6, CONTENT_7 and CONTENT_14 come from getColor102,
     * CONTENT_2 and CONTENT_9 from getColor38, and CONTENT_1 and CONTENT_23 from getColor94.
     */
    private static final long CONTENT_1;
    private static final long CONTENT_2;
    private static final long CONTENT_3;
    private static final long CONTENT_4;
    private static final long CONTENT_5;
    private static final long CONTENT_6;
    private static final long CONTENT_7;
    private static final long CONTENT_8;
    private static final long CONTENT_9;
    private static final long CONTENT_10;
    private static final long CONTENT_11;
    private static final long CONTENT_12;
    private static final long CONTENT_13;
    private static final long CONTENT_14;
    private static final long CONTENT_15;
    private static final long CONTENT_16;
    private static final long CONTENT_17;
    private static final long CONTENT_18;
    private static final long CONTENT_19;
    private static final long CONTENT_20;
    private static final long CONTENT_21;
    private static final long CONTENT_22;
    private static final long CONTENT_23;
    private static final long CONTENT_24;
    private static final long CONTENT_25;
    private static final long CONTENT_26;
    static {
        ColorPalette palette = ColorPalette.INSTANCE;
        CONTENT_1 = palette.getColor94();
        CONTENT_2 = palette.getColor38();
        CONTENT_3 = palette.getColor33();
        CONTENT_4 = palette.getColor95();
        CONTENT_5 = palette.getColor47();
        CONTENT_6 = palette.getColor102();
        CONTENT_7 = palette.getColor102();
        CONTENT_8 = palette.getColor32();
        CONTENT_9 = palette.getColor38();
        CONTENT_10 = palette.getColor45();
        CONTENT_11 = palette.getColor52();
        CONTENT_12 = palette.getColor58();
        CONTENT_13 = palette.getColor65();
        CONTENT_14 = palette.getColor102();
        CONTENT_15 = palette.getColor112();
        CONTENT_16 = palette.getColor132();
        CONTENT_17 = palette.getColor139();
        CONTENT_18 = palette.getColor110();
        CONTENT_19 = palette.getColor51();
        CONTENT_20 = palette.getColor46();
        CONTENT_21 = palette.getColor64();
        CONTENT_22 = palette.getColor59();
        CONTENT_23 = palette.getColor94();
        CONTENT_24 = palette.getColor107();
        CONTENT_25 = palette.getColor138();
        CONTENT_26 = palette.getColor133();
    }
    private ContentColors() { }

    /**
     * Getters cover only CONTENT_10 to CONTENT_16 and CONTENT_19 to CONTENT_25. For example,
     * getContent14 returns COLOR_102, built from (201, 200, 196, 255).
     */
    public final long getContent10() {
        return CONTENT_10;
    }

    public final long getContent11() {
        return CONTENT_11;
    }

    public final long getContent12() {
        return CONTENT_12;
    }

    public final long getContent13() {
        return CONTENT_13;
    }

    public final long getContent14() {
        return CONTENT_14;
    }

    public final long getContent15() {
        return CONTENT_15;
    }

    public final long getContent16() {
        return CONTENT_16;
    }

    public final long getContent19() {
        return CONTENT_19;
    }

    public final long getContent20() {
        return CONTENT_20;
    }

    public final long getContent21() {
        return CONTENT_21;
    }

    public final long getContent22() {
        return CONTENT_22;
    }

    /**
     * Yields the same long as the unexposed CONTENT_1; both come from getColor94, built from (31,
     * 36, 33, 255).
     */
    public final long getContent23() {
        return CONTENT_23;
    }

    public final long getContent24() {
        return CONTENT_24;
    }

    public final long getContent25() {
        return CONTENT_25;
    }
}
