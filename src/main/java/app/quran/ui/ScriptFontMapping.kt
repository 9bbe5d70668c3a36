package app.quran.ui

import app.compose.base.FontDefaults
import app.settings.QuranScript
import androidx.compose.ui.text.font.FontFamily

/**
 * Maps each [QuranScript] to the font set used to render it.
 *
 * | QuranScript         | FontFamily |
 * |---------------------|----------------------------|
 * | Uthmani             | [FontDefaults.defaultFonts] |
 * | Kitab               | [FontDefaults.monospaceFonts] |
 * | UthmaniHafsV13      | [FontDefaults.sansSerifFonts] |
 * | UthmaniHafsV20      | [FontDefaults.emojiFonts]   |
 */
val scriptFontMapper: (QuranScript) -> FontFamily = { script ->
    when (script) {
        // There is no else branch, so a new QuranScript value fails to compile until it is mapped
        // here; keep the table above in step.
        QuranScript.Uthmani -> FontDefaults.defaultFonts
        QuranScript.Kitab -> FontDefaults.monospaceFonts
        QuranScript.UthmaniHafsV13 -> FontDefaults.sansSerifFonts
        QuranScript.UthmaniHafsV20 -> FontDefaults.emojiFonts
    }
}
