/*
 * Builds two 24dp vector images, a two-contour badge outline and a check mark, each lazily inside
 * the getter of its own private nullable property, and exposes both through extension properties
 * on Icons.Filled. The shapes come from path-builder calls rather than path strings. These calls
 * mix absolute lineTo with lineToRelative steps taken from the current point. The two images are
 * independent: reading one never builds the other.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * The custom getter uses the backing field as its cache. The first read builds and stores the
 * image, and later reads return the stored one.
 */
private var verifiedOutIcon: ImageVector? = null
    get() {
        if (field != null) return field

        // apply runs the path block on the builder and returns the builder itself, so build() runs
        // only after the path has been added.
        field = ImageVector.Builder(
            name = "Outlined.VerifiedOut",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {

            // The fill type is left at its default non-zero rule, so whether the second contour
            // appears as a hole depends on its winding direction relative to the first.
            path(
                fill = SolidColor(Color.Black),
                strokeLineWidth = 1f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1f
            ) {

                moveTo(23f, 11.99f)
                // Relative steps add to the current point. From (23, 11.99) this step ends at
                // (20.56, 9.2), and the next one at (20.9, 5.51).
                lineToRelative(-2.44f, -2.79f)
                lineToRelative(0.34f, -3.69f)
                lineToRelative(-3.61f, -0.82f)
                // From here on the steps are absolute, so converting any step to the other form
                // means adding or subtracting the current point.
                lineTo(15.4f, 1.5f)
                lineTo(12f, 2.96f)
                lineTo(8.6f, 1.5f)
                lineTo(6.71f, 4.69f)
                lineTo(3.1f, 5.5f)
                lineTo(3.44f, 9.2f)
                lineTo(1f, 11.99f)
                lineToRelative(2.44f, 2.79f)
                lineToRelative(-0.34f, 3.7f)
                lineToRelative(3.61f, 0.82f)
                lineTo(8.6f, 22.5f)
                lineToRelative(3.4f, -1.47f)
                lineToRelative(3.4f, 1.46f)
                lineToRelative(1.89f, -3.19f)
                lineToRelative(3.61f, -0.82f)
                lineToRelative(-0.34f, -3.69f)
                // This returns exactly to the starting point, so close() only joins the ends and
                // adds no visible segment.
                lineTo(23f, 11.99f)
                close()

                // The second contour starts at a new point inside the first one. The close() above
                // ended the first contour, so no line joins the two.
                moveTo(19.05f, 13.47f)
                lineToRelative(-0.56f, 0.65f)
                lineToRelative(0.08f, 0.85f)
                lineToRelative(0.18f, 1.95f)
                lineToRelative(-1.9f, 0.43f)
                lineToRelative(-0.84f, 0.19f)
                lineToRelative(-0.44f, 0.74f)
                lineToRelative(-0.99f, 1.68f)
                lineToRelative(-1.78f, -0.77f)
                // An absolute x of 12 lies on the viewport's vertical centre line, as does the
                // later point (12, 5.14).
                lineTo(12f, 18.85f)
                lineToRelative(-0.79f, 0.34f)
                lineToRelative(-1.78f, 0.77f)
                lineToRelative(-0.99f, -1.67f)
                lineToRelative(-0.44f, -0.74f)
                lineToRelative(-0.84f, -0.19f)
                lineToRelative(-1.9f, -0.43f)
                lineToRelative(0.18f, -1.96f)
                lineToRelative(0.08f, -0.85f)
                lineToRelative(-0.56f, -0.65f)
                lineToRelative(-1.29f, -1.47f)
                lineToRelative(1.29f, -1.48f)
                lineToRelative(0.56f, -0.65f)
                lineTo(5.43f, 9.01f)
                lineTo(5.25f, 7.07f)
                lineToRelative(1.9f, -0.43f)
                lineToRelative(0.84f, -0.19f)
                lineToRelative(0.44f, -0.74f)
                lineToRelative(0.99f, -1.68f)
                lineToRelative(1.78f, 0.77f)
                lineTo(12f, 5.14f)
                lineToRelative(0.79f, -0.34f)
                lineToRelative(1.78f, -0.77f)
                lineToRelative(0.99f, 1.68f)
                lineToRelative(0.44f, 0.74f)
                lineToRelative(0.84f, 0.19f)
                lineToRelative(1.9f, 0.43f)
                lineToRelative(-0.18f, 1.95f)
                lineToRelative(-0.08f, 0.85f)
                lineToRelative(0.56f, 0.65f)
                lineToRelative(1.29f, 1.47f)
                lineTo(19.05f, 13.47f)
                close()

            }
        }.build()

        // The field was set just above, so the assertion only narrows the declared nullable type.
        return field!!
    }

/**
 * Built the same way as the outline image, with its own backing-field cache, so it is created only
 * when first read.
 */
private var verifiedCheckIcon: ImageVector? = null
    get() {
        if (field != null) return field

        field = ImageVector.Builder(
            name = "Outlined.VerifiedCheck",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {

            path(
                fill = SolidColor(Color.Black),
                strokeLineWidth = 1f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1f
            ) {

                // Tracing the steps: (10.09, 13.75) to (7.77, 11.42), (6.29, 12.91), (10.09,
                // 16.72), (17.43, 9.36) and (15.95, 7.87). close() then returns to the start,
                // giving a closed six-point shape.
                moveTo(10.09f, 13.75f)
                lineToRelative(-2.32f, -2.33f)
                lineToRelative(-1.48f, 1.49f)
                lineToRelative(3.8f, 3.81f)
                lineToRelative(7.34f, -7.36f)
                lineToRelative(-1.48f, -1.49f)
                close()

            }
        }.build()

        // Assigned just above, so this cannot throw.
        return field!!
    }

/**
 * The private getters never return null, because a null field triggers a rebuild, so this
 * assertion only converts the declared nullable type.
 */
val Icons.Filled.VerifiedOut: ImageVector get() = verifiedOutIcon!!

/**
 * Reading this builds only the check-mark image, never the outline.
 */
val Icons.Filled.VerifiedCheck: ImageVector get() = verifiedCheckIcon!!
