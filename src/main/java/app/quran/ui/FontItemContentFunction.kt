/*
 * Renders one font choice row for a lazy list, picked by its position in fonts. The row shows the
 * font's name and a preview of a fixed sample string drawn in the family returned by
 * scriptFontMapper. It shows a check mark when the font is the selected one. Tapping the row hands
 * the font to quranView.showLocation. FontItemKeyFunction reads the same list by index to produce
 * keys.
 */
package app.quran.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ListItem
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.backpress.VectorIcon
import app.compose.base.debounceClick
import app.compose.base.FontDefaults.scaleToExtraLarge
import app.compose.base.FontDefaults.scaleToLarge
import app.quran2.FontSettings
import app.quran2.QuranFontSettings
import alredor.shared.app.quran.QuranView2

class FontItemContentFunction(
  private val fonts: List<QuranFontSettings>,
  private val quranView: QuranView2,
  private val settings: FontSettings
) {

  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // The index must be below fonts.size or get throws IndexOutOfBoundsException, so the list's
    // item count should equal fonts.size.
    val fontSetting = fonts[index]

    // The preview multiplies the ambient text size by settings.zoom: a 16.sp style with zoom 1.5
    // gives 24.sp, from which scaleToLarge and scaleToExtraLarge derive size and line height.
    ListItem(
      headlineContent = {
        Text(text = fontSetting.font.name)
      },
      modifier = Modifier.debounceClick {
        quranView.showLocation(fontSetting.font)
      },
      supportingContent = {
        val font = fontSetting.font
        val mapped = scriptFontMapper(font)
        // Preview text size follows the current zoom setting
        val fontSize = LocalTextStyle.current.fontSize * settings.zoom
        Text(
          text = "القرآن الكريم المجودَ",
          fontFamily = mapped,
          fontSize = scaleToLarge(fontSize),
          lineHeight = scaleToExtraLarge(fontSize)
        )
      },
      trailingContent = {
        Box(modifier = Modifier.padding(24.dp), contentAlignment = Alignment.TopStart) {
          if (fontSetting.isSelected)
            VectorIcon(imageVector = Icons.Default.Check)
        }
      }
    )
  }
}
