/*
 * Zero window insets, which scaffoldInsets hands to screen scaffolds so content pads itself.
 */
@file:JvmName("Insets2")

package app.compose.base

import androidx.compose.foundation.layout.WindowInsets

/**
 * Zero on every side, in pixels.
 */
val zeroInsets: WindowInsets = WindowInsets(0, 0, 0, 0)
