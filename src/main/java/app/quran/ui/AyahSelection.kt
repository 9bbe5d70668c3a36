/*
 * A selection is none, one ayah at an Offset, or a range of paired ayahs and offsets.
 */
package app.quran.ui

import androidx.compose.ui.geometry.Offset

sealed interface AyahSelection {
  data object NoAyahSelection : AyahSelection
  data class SingleAyah(val offset: Offset, val ayah: Ayah) : AyahSelection
  data class AyahRange(val offsets: Pair<Offset, Offset>, val ayahs: Pair<Ayah, Ayah>) : AyahSelection
}
