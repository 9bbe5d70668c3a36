/*
 * Builds the loading, loaded and error image slots once per holder and hands them out through the
 * three ThemeColors properties. Only the loaded slot receives modifier and aspectRatio, so it
 * alone can write the image's ratio back.
 */
package app.content

import app.compose.base.ThemeColors
import t0.r1_2

class ImageSlotsHolder(
    modifier: androidx.compose.ui.d_2,
    aspectRatio: r1_2<Float>
) : ThemeColors {
    private val loadingSlot = b1.c_2.c(1343846226, true, LoadingPlaceholderContent())
    private val loadedSlot = b1.c_2.c(884934282, true, LoadedImageContent(modifier, aspectRatio))
    private val errorSlot = b1.c_2.c(102986878, true, ErrorImageContent())

    override val colors
        get() = loadingSlot

    override val backgroundColor
        get() = loadedSlot

    override val contentColor
        get() = errorSlot
}
