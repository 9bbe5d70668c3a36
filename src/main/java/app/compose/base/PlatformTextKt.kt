/*
 * Thin wrappers that let Compose drawing code use an Android Paint for text: drawing on the native
 * canvas, measuring text bounds, and setting colour, size and typeface. A Paint from newPaint is
 * configured through these setters and then handed to drawPlatformText.
 */
package app.compose.base

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb

fun Canvas.drawPlatformText(text: String, offset: Offset, paint: Paint) {
    // As with Canvas.drawText, the offset's y is the text baseline, not the top of the glyphs.
    nativeCanvas.drawText(text, offset.x, offset.y, paint)
}

fun Paint.measureTextBounds(text: String): Rect {
    val bounds = android.graphics.Rect()
    getTextBounds(text, 0, text.length, bounds)
    // The bounds are measured with the baseline at the origin, so top is usually negative for
    // glyphs that rise above it.
    return Rect(
        left = bounds.left.toFloat(),
        top = bounds.top.toFloat(),
        right = bounds.right.toFloat(),
        bottom = bounds.bottom.toFloat()
    )
}

fun newPaint(): Paint = Paint()

fun Paint.setPlatformTextColor(color: Color) {
    this.color = color.toArgb()
}

fun Paint.setPlatformTextSize(size: Float) {
    this.textSize = size
}

fun Paint.setPlatformTypeface(style: FontFamilyStyle) {
    this.typeface = when (style) {
        FontFamilyStyle.Default -> Typeface.DEFAULT
        FontFamilyStyle.Bold -> Typeface.DEFAULT_BOLD
        FontFamilyStyle.Monospace -> Typeface.MONOSPACE
    }
}
