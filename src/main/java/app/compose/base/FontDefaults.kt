package app.compose.base

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import resources.Fonts

object FontDefaults {
    // Scales the text unit's value by 1.9.
    // Example: a value of 10 becomes 19 in the same unit.
    fun scaleToLarge(size: TextUnit): TextUnit = size * 1.9F

    // Scales the text unit's value by 1.9, then by 1.5.
    fun scaleToExtraLarge(size: TextUnit): TextUnit {
        // First step matches scaleToLarge; 10 becomes 19 here.
        val rtn = size * 1.9F
        // 19 becomes 28.5, so the overall factor is 2.85.
        return rtn * 1.5F
    }

    // Each list puts the secondary family before the primary.
    val defaultFonts: FontFamily = FontFamily(
        Font(Fonts.DefaultFamily.secondary().fontResourceId),
        Font(Fonts.DefaultFamily.primary().fontResourceId)
    )

    private val boldFonts: FontFamily = FontFamily(Font(Fonts.BoldFamily.primary().fontResourceId))

    val monospaceFonts: FontFamily = FontFamily(
        Font(Fonts.MonospaceFamily.secondary().fontResourceId),
        Font(Fonts.MonospaceFamily.primary().fontResourceId)
    )

    val sansSerifFonts: FontFamily = FontFamily(
        Font(Fonts.SansSerifFamily.secondary().fontResourceId),
        Font(Fonts.SansSerifFamily.primary().fontResourceId)
    )

    val emojiFonts: FontFamily = FontFamily(Font(Fonts.EmojiFamily.primary().fontResourceId))
}
