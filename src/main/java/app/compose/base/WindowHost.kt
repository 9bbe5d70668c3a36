package app.compose.base

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Extends PopupPositionProvider and adds a Shape background getter.
 */
interface WindowHost : PopupPositionProvider {
    val background: Shape
}
