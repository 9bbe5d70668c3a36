package app.compose.base;

import resources.Fonts;

public abstract class FontDefaults {
    // Scales the text unit's value by 1.9.
    public static final long scaleToLarge(long $this$scaleToLarge) {
        u2.y_2.b($this$scaleToLarge);
        // Example: a value of 10 becomes 19 in the same unit.
        return u2.y_2.i(u2.x_2.f($this$scaleToLarge), u2.x_2.h($this$scaleToLarge) * 1.9F);
    }

    // Scales the text unit's value by 1.9, then by 1.5.
    public static final long scaleToExtraLarge(long $this$scaleToExtraLarge) {
        u2.y_2.b($this$scaleToExtraLarge);
        // First step matches scaleToLarge; 10 becomes 19 here.
        long rtn = u2.y_2.i(u2.x_2.f($this$scaleToExtraLarge), u2.x_2.h($this$scaleToExtraLarge) * 1.9F);
        u2.y_2.b(rtn);
        // 19 becomes 28.5, so the overall factor is 2.85.
        return u2.y_2.i(u2.x_2.f(rtn), u2.x_2.h(rtn) * 1.5F);
    }

    public static final l2.l_2 getMonospaceFonts() {
        return monospaceFonts;
    }

    public static final l2.l_2 getSansSerifFonts() {
        return sansSerifFonts;
    }

    public static final l2.l_2 getEmojiFonts() {
        return emojiFonts;
    }

    public static final l2.l_2 getDefaultFonts() {
        return defaultFonts;
    }

    static {

        // The blank finals below are assigned only here; each list puts the secondary family
        // before the primary, and a read from the getters will see these values.
        defaultFonts = l2.n_2.a(new l2.k_2[]{l2.r_2.b(Fonts.DefaultFamily.INSTANCE.secondary().c(), null, 0, 0, 14, null), l2.r_2.b(Fonts.DefaultFamily.INSTANCE.primary().c(), null, 0, 0, 14, null)});
        boldFonts = l2.n_2.a(l2.r_2.b(Fonts.BoldFamily.INSTANCE.primary().c(), null, 0, 0, 14, null));
        monospaceFonts = l2.n_2.a(new l2.k_2[]{l2.r_2.b(Fonts.MonospaceFamily.INSTANCE.secondary().c(), null, 0, 0, 14, null), l2.r_2.b(Fonts.MonospaceFamily.INSTANCE.primary().c(), null, 0, 0, 14, null)});
        sansSerifFonts = l2.n_2.a(new l2.k_2[]{l2.r_2.b(Fonts.SansSerifFamily.INSTANCE.secondary().c(), null, 0, 0, 14, null), l2.r_2.b(Fonts.SansSerifFamily.INSTANCE.primary().c(), null, 0, 0, 14, null)});
        emojiFonts = l2.n_2.a(l2.r_2.b(Fonts.EmojiFamily.INSTANCE.primary().c(), null, 0, 0, 14, null));
    }

    private static final l2.l_2 boldFonts;

    private static final l2.l_2 monospaceFonts;

    private static final l2.l_2 sansSerifFonts;

    private static final l2.l_2 emojiFonts;

    private static final l2.l_2 defaultFonts;
}
