package app.quran.ui

import app.compose.base.FontDefaults
import app.settings.QuranScript
import l2.l_2

/**
 * Maps each [QuranScript] to the font set used to render it.
 *
 * | QuranScript         | l_2 |
 * |---------------------|----------------------------|
 * | Uthmani             | [FontDefaults.defaultFonts] |
 * | Kitab               | [FontDefaults.monospaceFonts] |
 * | UthmaniHafsV13      | [FontDefaults.sansSerifFonts] |
 * | UthmaniHafsV20      | [FontDefaults.emojiFonts]   |
 */
val scriptFontMapper: (QuranScript) -> l_2 = { script ->
    when (script) {
        // There is no else branch, so a new QuranScript value fails to compile until it is mapped
        // here; keep the table above in step.
        QuranScript.Uthmani -> FontDefaults.defaultFonts
        QuranScript.Kitab -> FontDefaults.monospaceFonts
        QuranScript.UthmaniHafsV13 -> FontDefaults.sansSerifFonts
        QuranScript.UthmaniHafsV20 -> FontDefaults.emojiFonts
    }
}
