/*
 * Error slot for a loaded image. invoke forwards to renderError, which draws nothing. When p_2.G()
 * is true, it only calls p_2.S and then p_2.R under key 102986878, the key that ImageSlotsHolder
 * gives its errorSlot.
 */
package app.content

import t0.m_2
import t0.p_2
import tp.q_2
import z.f_2

class ErrorImageContent : (f_2, q_2.b_2, m_2, Int) -> Unit {
    override fun invoke(scope: f_2, state: q_2.b_2, composer: m_2, changed: Int) {
        renderError(scope, state, composer, changed)
    }

    fun renderError(scope: f_2, state: q_2.b_2, composer: m_2, changed: Int) {
        if (p_2.G()) {
            p_2.S(
                102986878, changed, -1,
                "alredor.compose.base.renderContent.<no name provided>.errorContent.<anonymous> (PlatformLoadImage.kt:199)"
            )
        }
        if (p_2.G()) {
            p_2.R()
        }
    }
}
