package app.quran.ui

import exceptions.AyahList

/**
 * A selection is nothing, one ayah with its offset, or a range.
 */
sealed interface AyahSelection {
  data object None : AyahSelection
  data class SingleAyah(val offset: k1.f_2, val ayah: Ayah) : AyahSelection
  data class AyahRange(val offsets: AyahList, val ayahs: AyahList) : AyahSelection
}
