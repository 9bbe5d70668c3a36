/*
 * Serializable AyahItem for one surah and ayah, with position and playing state.
 */
package alredor.shared.app.quran

import audio.AyahItem
import kotlinx.serialization.Serializable

@Serializable
data class QuranAyah(
    val surah: Int,
    val ayah: Int,
    val position: Long = 0L,
    val playing: Boolean = false,
) : AyahItem
