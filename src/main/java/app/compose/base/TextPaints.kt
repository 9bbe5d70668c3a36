package app.compose.base

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toComposeRect

/**
 * Text drawn straight on a canvas: a platform text paint with its size, weight and colour, the
 * bounds of a text in it, and the text drawn at an offset (the offset is the baseline's start).
 */
enum class TextWeight(val style: Int) {
    Bold(Typeface.BOLD),
}

fun createTextPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG)

fun Paint.applyTextSize(size: Float) {
    textSize = size
}

fun Paint.applyFontWeight(weight: TextWeight) {
    typeface = Typeface.create(typeface, weight.style)
}

fun Paint.applyColor(color: Color) {
    this.color = color.toArgb()
}

fun Paint.textBounds(text: String): Rect =
    android.graphics.Rect().also { getTextBounds(text, 0, text.length, it) }.toComposeRect()

fun Canvas.drawText(text: String, offset: Offset, paint: Paint) {
    nativeCanvas.drawText(text, offset.x, offset.y, paint)
}
