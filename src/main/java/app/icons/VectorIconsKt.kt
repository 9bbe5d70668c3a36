/*
 * Supplies a vector icon as an extension property on Icons.Filled, drawn from two opaque black
 * filled paths on a 150 by 150 viewport. The getter checks the private file-level field first and
 * builds the ImageVector only while that field is null. It then stores the result, so each later
 * read returns that same instance instead of rebuilding the paths.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

// Built on first access and cached afterwards.
private var _reactjs: ImageVector? = null

/**
 * Callers reach this as Icons.Filled.reactjs; the getter never returns null, because it either
 * returns the cached value or fills the cache before returning.
 */
public val Icons.Filled.reactjs: ImageVector
    get() {
        // A non-null field means the vector was already built, so the path commands below are
        // skipped entirely.
        if (_reactjs != null) {
            return _reactjs!!
        }
        // The viewport is scaled onto the default 24dp size, so one path unit is 24/150 = 0.16dp;
        // for example the starting x of 69.882 lands at about 11.18dp.
        _reactjs = Builder(defaultWidth = 24.0.dp, defaultHeight = 24.0.dp,
                viewportWidth = 150.0f, viewportHeight = 150.0f).apply {
            // 0xFF000000 is ARGB with full alpha, so this subpath group fills opaque black.
            path(fill = SolidColor(Color(0xFF000000))) {
                // This is the only absolute move in this path; every later coordinate is relative
                // to the current point.
                moveTo(69.882f, 9.42f)
                // Each relative curve gives both control points and the endpoint as offsets from
                // the point where the previous segment ended.
                curveToRelative(-6.3f, 1.0f, -11.9f, 4.0f, -16.2f, 8.8f)
                curveToRelative(-3.7f, 4.1f, -5.1f, 7.9f, -6.3f, 16.8f)
                curveToRelative(-0.4f, 3.1f, -1.2f, 5.3f, -1.9f, 5.3f)
                curveToRelative(-2.4f, 0.0f, -4.5f, 3.7f, -4.5f, 8.0f)
                curveToRelative(0.0f, 3.7f, 0.5f, 4.8f, 3.8f, 7.9f)
                curveToRelative(3.7f, 3.6f, 3.9f, 4.0f, 5.5f, 15.4f)
                curveToRelative(2.0f, 14.1f, 3.1f, 16.7f, 10.3f, 24.0f)
                curveToRelative(6.2f, 6.5f, 10.8f, 8.3f, 17.8f, 7.3f)
                curveToRelative(5.2f, -0.8f, 9.6f, -4.1f, 15.7f, -11.8f)
                curveToRelative(3.7f, -4.8f, 5.2f, -10.1f, 7.4f, -27.9f)
                curveToRelative(0.5f, -3.7f, 1.1f, -4.9f, 3.1f, -5.8f)
                curveToRelative(5.9f, -2.6f, 6.9f, -14.3f, 1.5f, -16.4f)
                curveToRelative(-2.6f, -0.9f, -2.9f, -1.6f, -3.4f, -7.2f)
                curveToRelative(-0.3f, -3.4f, -1.3f, -8.1f, -2.3f, -10.4f)
                curveToRelative(-3.9f, -9.8f, -17.6f, -16.1f, -30.5f, -14.0f)
                close()
                // After close() the current point returns to the subpath start (69.882, 9.42), so
                // this subpath begins at (95.482, 34.92).
                moveToRelative(25.6f, 25.5f)
                lineToRelative(5.0f, 2.0f)
                lineToRelative(-0.1f, 9.9f)
                curveToRelative(-0.1f, 13.7f, -1.2f, 16.9f, -8.5f, 24.9f)
                curveToRelative(-6.2f, 6.7f, -7.9f, 7.4f, -7.9f, 3.0f)
                curveToRelative(0.0f, -1.3f, -0.4f, -2.4f, -1.0f, -2.4f)
                curveToRelative(-0.5f, 0.0f, -1.0f, 1.0f, -1.0f, 2.3f)
                curveToRelative(0.0f, 3.3f, -1.9f, 4.7f, -6.5f, 4.7f)
                curveToRelative(-4.9f, 0.0f, -5.9f, -0.7f, -7.2f, -4.5f)
                lineToRelative(-1.0f, -3.0f)
                lineToRelative(-0.9f, 3.4f)
                lineToRelative(-1.0f, 3.3f)
                lineToRelative(-6.6f, -7.0f)
                curveToRelative(-7.6f, -8.1f, -8.8f, -11.6f, -8.8f, -26.2f)
                // Moves straight up by 8.9 units without changing x.
                verticalLineToRelative(-8.9f)
                lineToRelative(5.3f, -1.5f)
                curveToRelative(2.8f, -0.8f, 6.1f, -1.7f, 7.2f, -2.0f)
                curveToRelative(1.1f, -0.3f, 7.9f, -0.4f, 15.0f, -0.2f)
                curveToRelative(10.0f, 0.2f, 14.2f, 0.7f, 18.0f, 2.2f)
                close()
                // This offset is taken from (95.482, 34.92), the start of the previous closed
                // subpath, which gives (46.982, 46.22).
                moveToRelative(-48.5f, 11.3f)
                curveToRelative(0.0f, 2.1f, 0.3f, 5.3f, 0.6f, 7.0f)
                curveToRelative(0.5f, 2.5f, 0.4f, 3.0f, -0.8f, 2.6f)
                curveToRelative(-3.3f, -1.3f, -5.1f, -9.8f, -2.6f, -12.3f)
                curveToRelative(2.1f, -2.1f, 2.8f, -1.3f, 2.8f, 2.7f)
                close()
                // This offset is taken from (46.982, 46.22), which puts this subpath's start at
                // (107.082, 44.42).
                moveToRelative(60.1f, -1.8f)
                curveToRelative(1.4f, 2.8f, 0.4f, 8.2f, -2.1f, 10.4f)
                curveToRelative(-2.0f, 1.8f, -2.0f, 1.7f, -2.0f, -4.7f)
                curveToRelative(0.0f, -3.5f, 0.3f, -6.8f, 0.7f, -7.1f)
                curveToRelative(1.1f, -1.2f, 2.2f, -0.8f, 3.4f, 1.4f)
                close()
            }
            // This is a separate path with its own fill, so its subpaths are filled independently
            // of the first path.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(45.482f, 89.32f)
                curveToRelative(-2.2f, 1.1f, -8.8f, 4.2f, -14.7f, 6.9f)
                curveToRelative(-6.0f, 2.9f, -11.4f, 6.1f, -12.2f, 7.4f)
                curveToRelative(-2.4f, 3.6f, -4.5f, 10.3f, -3.6f, 11.7f)
                curveToRelative(0.4f, 0.7f, 5.0f, 1.9f, 10.1f, 2.6f)
                curveToRelative(12.4f, 1.8f, 23.8f, 5.2f, 42.3f, 12.3f)
                curveToRelative(20.3f, 7.9f, 28.0f, 9.6f, 43.6f, 9.6f)
                curveToRelative(10.2f, 0.0f, 13.9f, -0.5f, 19.8f, -2.3f)
                curveToRelative(4.2f, -1.3f, 7.6f, -3.0f, 7.9f, -3.9f)
                curveToRelative(1.0f, -2.5f, -1.5f, -17.6f, -3.8f, -23.8f)
                curveToRelative(-1.3f, -3.4f, -3.3f, -6.5f, -5.5f, -8.3f)
                curveToRelative(-5.0f, -4.2f, -29.7f, -14.9f, -30.2f, -13.2f)
                curveToRelative(-1.0f, 3.0f, -11.0f, 13.5f, -14.6f, 15.3f)
                curveToRelative(-4.7f, 2.5f, -13.8f, 2.7f, -18.1f, 0.5f)
                curveToRelative(-3.3f, -1.8f, -12.5f, -11.0f, -14.4f, -14.6f)
                curveToRelative(-1.4f, -2.6f, -1.5f, -2.6f, -6.6f, -0.2f)
                close()
                // Relative to the closed subpath's start at (45.482, 89.32), this places the
                // second subpath at (13.182, 125.92).
                moveToRelative(-32.3f, 36.6f)
                curveToRelative(-1.9f, 1.3f, -2.3f, 2.3f, -2.0f, 6.2f)
                lineToRelative(0.3f, 4.7f)
                lineToRelative(10.0f, 1.8f)
                curveToRelative(7.4f, 1.3f, 17.2f, 1.9f, 38.0f, 2.2f)
                curveToRelative(16.9f, 0.3f, 27.2f, 0.2f, 26.0f, -0.4f)
                curveToRelative(-2.9f, -1.3f, -42.8f, -12.8f, -50.5f, -14.6f)
                curveToRelative(-8.8f, -2.0f, -18.9f, -2.0f, -21.8f, 0.1f)
                close()
            }
        }
        .build()
        // The field was just assigned the built vector, so the non-null assertion cannot fail
        // here.
        return _reactjs!!
    }
