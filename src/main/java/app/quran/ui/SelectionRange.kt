/*
 * Groups an Offset position with the selection's highlights and ayahs.
 */
package app.quran.ui

import androidx.compose.ui.geometry.Offset

data class SelectionRange(
    val position: Offset,
    val highlights: List<Any>,
    val ayahs: List<Any>,
)
