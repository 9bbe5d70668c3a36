/*
 * Exposes a fixed list of font family names, a default index and a cap of 8, both as static fields
 * and through getters on one shared instance. The default index is copied from
 * FontDefaults.DEFAULT_INDEX when the class initializes, and the getters simply return the static
 * values.
 */
package app.broadcast;

import java.util.List;

public final class FontCatalog {
    public static final FontCatalog INSTANCE = new FontCatalog();
    public static final int defaultFontIndex;
    public static final List<String> fonts = kotlin.collections.CollectionsKt.listOf(new String[]{"Roboto", "Sofia Sans", "Open Sans", "Montserrat", "Raleway", "Noto Sans", "Roboto Slab", "Playfair Display", "Impallari Type", "MerriWeather", "Lobster", "Caveat", "Jost", "Amatic SC", "Alice", "El Messiri", "Cormorant", "Philosopher", "Dancing Script", "Rubik Gemstones", "Marck Script", "Bad Script", "Pattaya", "Pacifico", "Satisfy", "Niconne", "Calligraffitti", "Bilbo", "Kalam", "Courgette", "Great Vibes", "Sacramento", "Poiret One", "Tangerine", "Orbitron", "Martian Mono", "Bodoni Moda", "Josefin Slab", "Merienda", "Sansita Swashed", "Noto Naskh Arabic", "Lateef", "Tajawal", "Amiri", "Amiri Quran", "Mirza", "Scheherazade New", "Katibeh"});
    public static final int maxFontCount = 8;

    static {
        defaultFontIndex = FontDefaults.DEFAULT_INDEX;
    }

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private FontCatalog() {
    }

    public final int getDefaultFontIndex() {
        return defaultFontIndex;
    }

    public final List<String> getFonts() {
        return fonts;
    }
}
