package textstyle

/**
 * One text placed on a greeting photo: its words, drawn in [color] over [background] in the font
 * [fontName], [size] sp large with a shadow of [shadow] px, aligned by [align]. [id] tells two
 * placings of the same words apart.
 */
data class TextEntry(
    val color: ColorModel,
    val id: Int = 0,
    val text: String = "",
    val fontName: String = "",
    val size: Float = 24f,
    val shadow: Float = 0f,
    val background: ColorModel = ColorModel("#000000", 0f),
    val align: TextAlignment = TextAlignment.Center,
    val bold: Boolean = false,
    val italic: Boolean = false,
    val underline: Boolean = false,
)

/** How a placed text's lines are aligned in its box. */
enum class TextAlignment { Left, Center, Right, Justify }
