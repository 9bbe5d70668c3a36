/*
 * Supplies a two-color horizontal shader whose color boundary follows an external progress state,
 * read whenever a shader is created.
 */
package app.backpress

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Shader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode

class GradientBrush(private val colors:SelectionPoint,private val progress: State<Float>) : ShaderBrush() {
    // Horizontal gradient whose position moves across the width as progress advances
    override fun createShader(size: Size): Shader {
        // The gradient spans three widths and its 0 to 0.1 blend covers 0.3 widths; at progress 0
        // the row is all end color, and at 1/3 the blend starts at the left edge.
        val startX = size.width * 3*progress.value
        val endX = startX + size.width * 2
        val startY = size.height / 2f

        return LinearGradientShader(
            from = Offset(x = startX-size.width, y = startY),
            to = Offset(x = endX, y = startY),
            tileMode = TileMode.Clamp,
            colors =listOf(colors.gradientStartColor(),colors.gradientEndColor()),
            colorStops = listOf(0f,0.1f)
        )
    }
}
