/*
 * Slot for a successfully loaded image. When the result is an hs.q_2, it computes a ratio from
 * that result and stores it in the shared aspectRatio state. It then always paints state.a() with
 * the given modifier.
 */
package app.content

import app.backpress.PainterImage
import t0.m_2
import t0.p_2
import t0.r1_2
import tp.d_2
import tp.q_2

class LoadedImageContent(
    private val modifier: androidx.compose.ui.d_2,
    private val aspectRatio: r1_2<Float>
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
            // Float division of b() by a(), so 1920 and 1080 give about 1.78. A zero a() gives
            // Infinity, or NaN when both are zero, and either is stored unchecked.
            val ratio = drawable.b().toFloat() / drawable.a().toFloat()
            updateStateValue(aspectRatio, ratio)
        }
        // The image is painted whether or not a ratio was stored.
        PainterImage(state.a(), modifier, null, null, 0.0f, null, null, composer, 8, 124)
        if (p_2.G()) {
            p_2.R()
        }
    }
}
