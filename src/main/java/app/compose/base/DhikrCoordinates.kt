package app.compose.base

import androidx.compose.ui.geometry.Offset

/**
 * Data class: equality compares the movable offset, every other offset and angle.
 */
data class DhikrCoordinates(
    val movable: Offset,
    val others: List<Offset>,
    val angle: Float,
)
