package textstyle

/**
 * One text placed on a greeting photo, drawn in [color].
 */
data class TextEntry(val color: ColorModel)
