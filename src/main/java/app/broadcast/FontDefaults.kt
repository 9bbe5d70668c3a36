package app.broadcast

/**
 * Defaults for [FontCatalog]: the position of the font used when none is chosen.
 */
object FontDefaults {
    const val DEFAULT_INDEX = 0
}
