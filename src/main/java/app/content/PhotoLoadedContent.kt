/*
 * Slot for a loaded photo. When the result is an hs.q_2 and its ratio is a number, the ratio is
 * stored in aspectRatio. The photo is then painted through a layout modifier, and a 72-unit icon
 * is drawn after it, placed through scope.e with f1.b_2.a.e().
 */
package app.content

import app.backpress.PainterImage
import t0.m1_2
import t0.m_2
import t0.p_2
import tp.d_2
import tp.q_2
import u2.i_2
import app.icons.i0_2

class PhotoLoadedContent(
    private val aspectRatio: m1_2
) : (d_2, q_2.d_2, m_2, Int) -> Unit {
    override fun invoke(scope: d_2, state: q_2.d_2, composer: m_2, changed: Int) {
        renderLoaded(scope, state, composer, changed)
    }

    fun renderLoaded(scope: d_2, state: q_2.d_2, composer: m_2, changed: Int) {
        if (p_2.G()) {
            p_2.S(
                884934282, changed, -1,
                "alredor.compose.base.renderContent.<no name provided>.loadedContent.<anonymous> (PlatformLoadImage.kt:197)"
            )
        }
        val drawable = state.b().a()
        if (drawable is hs.q_2) {
            // Same ratio as in LoadedImageContent: 1920 and 1080 give about 1.78.
            val ratio = drawable.b().toFloat() / drawable.a().toFloat()
            // Only 0 divided by 0 gives NaN here, and that case is skipped. A zero a() with a
            // nonzero b() gives Infinity, which passes the check and is stored.
            if (!ratio.isNaN()) {
                updateAspectRatio(aspectRatio, ratio)
            }
        }
        val modifier = androidx.compose.ui.d_2.a_5
        // The photo is painted whether or not a ratio was stored.
        PainterImage(
            state.a(),
            androidx.compose.foundation.layout.p_2.f(modifier, 0.0f, 1, null),
            null, null, 0.0f, null, null, composer, 56, 124
        )
        // This call comes after the photo, and its size is 72 units wherever it sits.
        v.v_2.b(
            i0_2.a(l0.c_2.a_2.a),
            null,
            scope.e(
                androidx.compose.foundation.layout.p_2.v(modifier, i_2.h(72)),
                f1.b_2.a.e()
            ),
            null, null, 0.0f, null, composer, 48, 120
        )
        if (p_2.G()) {
            p_2.R()
        }
    }
}
