/*
 * Maps a list index to a key by passing fonts[index] to keyOf.
 */
package app.quran.ui

import app.quran2.QuranFontSettings

class FontItemKeyFunction(private val keyOf: (Any?) -> Any?, private val fonts: List<QuranFontSettings>) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    val item = fonts[index]
    return keyOf(item)
  }
}
