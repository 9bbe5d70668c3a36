package alredor.compose.arrow

import androidx.compose.ui.geometry.Offset

/**
 * lineRadius is private yet still counts in equals, hashCode and copy.
 */
private data class ArrowInfo(
    private val lineRadius: Float,
    val lineStart: Offset,
    val lineEnd: Offset,
    val strokeWith: Float,
    val textInfo: List<TextInfo> = emptyList()
)
