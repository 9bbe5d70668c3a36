/*
 * Produces a 24dp filled icon on Icons.Filled, built in a 512-unit viewport with the path DSL and
 * cached after the first read. A single path block draws three closed subpaths, all made from
 * absolute cubic Béziers. There is one opaque fill and no stroke. As in the other icon files, the
 * getter checks the file-private cache first and only builds when the cache is empty.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val Icons.Filled.SparkIcon: ImageVector
    get() {
        // The `!!` is needed because a top-level var is not smart cast. Once the first build
        // succeeds, the cache keeps that ImageVector for good.
        if (cachedVector != null) return cachedVector!!
        // This viewport is 512 units rather than 500, so one unit scales to 24/512 = 0.046875dp.
        // The coordinate 256 therefore maps to exactly 12dp.
        cachedVector = ImageVector.Builder(
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 512.0f,
            viewportHeight = 512.0f
        ).apply {

            // Color 0xFFFFFFFF is packed ARGB with full alpha, so together with fillAlpha 1.0 the
            // fill is fully opaque.
            path(
                fill = SolidColor(Color(0xFFFFFFFF)),
                fillAlpha = 1.0f,
                stroke = null,
                strokeLineWidth = 1.0f,

              ) {
                // Each curveTo gives two control points and an end point in absolute viewport
                // units. The first subpath runs through 22 such curves and finally returns to its
                // own start at 333.31,283.88.
                moveTo(333.31f, 283.88f)
                curveTo(317.14f, 283.35f, 260.67f, 287.6f, 259.87f, 286.07f)
                curveTo(259.07f, 284.54f, 282.67f, 268.0f, 305.0f, 260.82f)
                curveTo(327.33f, 253.64f, 334.07f, 248.09f, 330.35f, 245.71f)
                curveTo(326.63f, 243.33f, 294.03f, 221.31f, 283.69f, 230.59f)
                curveTo(273.35f, 239.87f, 286.08f, 257.37f, 286.08f, 257.37f)
                curveTo(272.82f, 264.26f, 249.23f, 278.32f, 246.31f, 279.11f)
                curveTo(243.39f, 279.9f, 244.19f, 268.77f, 240.74f, 254.98f)
                curveTo(237.29f, 241.19f, 223.74f, 211.5f, 220.86f, 211.77f)
                curveTo(217.98f, 212.04f, 210.52f, 232.71f, 213.43f, 239.08f)
                curveTo(216.34f, 245.45f, 234.91f, 284.68f, 231.73f, 293.16f)
                curveTo(228.55f, 301.64f, 182.68f, 333.16f, 173.4f, 323.16f)
                curveTo(164.12f, 313.16f, 186.4f, 276.24f, 182.68f, 276.5f)
                curveTo(178.96f, 276.76f, 163.63f, 299.0f, 162.31f, 321.27f)
                curveTo(160.99f, 343.54f, 183.0f, 348.0f, 197.83f, 341.42f)
                curveTo(212.66f, 334.84f, 234.15f, 310.66f, 236.0f, 309.6f)
                curveTo(237.85f, 308.54f, 235.47f, 318.35f, 238.12f, 331.6f)
                curveTo(240.77f, 344.85f, 252.97f, 353.07f, 266.22f, 353.34f)
                curveTo(279.47f, 353.61f, 278.95f, 346.18f, 276.3f, 339.55f)
                curveTo(273.65f, 332.92f, 264.9f, 337.96f, 259.84f, 332.66f)
                curveTo(254.78f, 327.36f, 261.98f, 325.5f, 289.84f, 309.86f)
                curveTo(317.7f, 294.22f, 329.08f, 305.61f, 333.32f, 299.78f)
                curveTo(337.56f, 293.95f, 349.48f, 284.41f, 333.31f, 283.88f)
                close()
                // The second subpath is a small separate loop. The path uses the default NonZero
                // fill type, so whether this loop shows as a hole depends on its winding relative
                // to the outer shape.
                moveTo(290.23f, 240.54f)
                curveTo(293.81f, 237.22f, 307.46f, 245.31f, 308.39f, 246.54f)
                curveTo(309.32f, 247.77f, 295.19f, 252.6f, 293.81f, 251.05f)
                // The end point of this curve matches the subpath start at 290.23,240.54, so
                // close() adds no visible segment.
                curveTo(293.81f, 251.0f, 286.65f, 243.85f, 290.23f, 240.54f)
                close()
                // The third subpath is another closed loop in the same path, under the same
                // NonZero rule as the second. Its coordinates use three decimals in places, but
                // the builder treats them exactly like the others.
                moveTo(267.43f, 305.89f)
                curveTo(263.638f, 307.366f, 260.251f, 309.723f, 257.55f, 312.766f)
                curveTo(254.848f, 315.809f, 252.908f, 319.45f, 251.89f, 323.39f)
                curveTo(250.54f, 328.96f, 249.53f, 331.34f, 247.28f, 326.3f)
                curveTo(245.03f, 321.26f, 244.63f, 301.12f, 244.63f, 301.12f)
                curveTo(244.51f, 297.4f, 247.28f, 297.94f, 251.89f, 298.73f)
                curveTo(256.5f, 299.52f, 285.46f, 297.14f, 285.59f, 299.39f)
                // This curve ends at 267.43,305.89, back at the subpath start.
                curveTo(285.72f, 301.64f, 277.24f, 301.91f, 267.43f, 305.89f)
                close()
            }
        }.build()
        return cachedVector!!
    }

/**
 * This cache is private to the file and holds only this icon's vector.
 */
private var cachedVector: ImageVector? = null
