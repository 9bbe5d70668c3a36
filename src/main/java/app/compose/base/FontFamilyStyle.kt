package app.compose.base

sealed interface FontFamilyStyle {

    /**
     * Stateless singleton; any Bold equals any other, and toString gives "Bold".
     */
    data object Bold : FontFamilyStyle

    /**
     * Same pattern as Bold: type-based equals, fixed name.
     */
    data object Default : FontFamilyStyle

    /**
     * Same pattern as Bold, so instances work as map keys by type.
     */
    data object Monospace : FontFamilyStyle
}
