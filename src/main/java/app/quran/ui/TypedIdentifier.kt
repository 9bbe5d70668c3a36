/*
 * Pairs an identifier and its contains string with a color.
 */
package app.quran.ui

import androidx.compose.ui.graphics.Color

class TypedIdentifier(
    val contains: String,
    val identifier: String,
    val color: Color,
)
