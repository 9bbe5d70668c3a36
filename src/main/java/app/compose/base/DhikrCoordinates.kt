package app.compose.base

import androidx.compose.ui.geometry.Offset

/**
 * Data class: equality compares the movable offset, every other offset and angle.
 * Slot positions in pixels. angle is the slot spacing in degrees.
 */
data class DhikrCoordinates(
    val movable: Offset,
    val others: List<Offset>,
    val angle: Float,
)
