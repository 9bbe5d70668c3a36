package app.compose.base

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.ui.Modifier

/**
 * Content insets for a screen's Scaffold: none, so the screen's content pads itself through
 * [screenInsetsPadding].
 */
fun scaffoldInsets(): WindowInsets = zeroInsets

/** The same insets, read as a value. */
val scaffoldContentInsets: WindowInsets get() = zeroInsets

/**
 * Pads the content by the system bars and display cutouts (the safe drawing area).
 */
fun Modifier.screenInsetsPadding(): Modifier = safeDrawingPadding()
