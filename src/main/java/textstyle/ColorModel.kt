package textstyle

/**
 * A greeting text colour: the colour as a hex string (e.g. "#eff5e9") and its alpha.
 */
data class ColorModel(val hex: String, val alpha: Float)
