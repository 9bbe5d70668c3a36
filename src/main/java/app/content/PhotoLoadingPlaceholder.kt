/*
 * Loading slot for photos, identical to LoadingPlaceholderContent. It folds the scope into its
 * flags and skips when allowed; otherwise it draws a3_2.b with default arguments.
 */
package app.content

import r0.a3_2
import t0.m_2
import t0.p_2
import z.f_2

class PhotoLoadingPlaceholder : (f_2, m_2, Int) -> Unit {
    override fun invoke(scope: f_2, composer: m_2, changed: Int) {
        renderLoading(scope, composer, changed)
    }

    fun renderLoading(scope: f_2, composer: m_2, changed: Int) {
        var flags = changed
        if ((flags and 0xe) == 0) {
            // Adds 4 when composer.P(scope) is true, else 2, but only if the low bits were zero.
            flags = flags or if (composer.P(scope)) 4 else 2
        }
        // Skips the group when nothing it reads has changed
        if ((flags and 0x5b) == 18 && composer.j()) {
            composer.G()
        } else {
            if (p_2.G()) {
                p_2.S(
                    1343846226, flags, -1,
                    "alredor.compose.base.renderContent.<no name provided>.loadingContent.<anonymous> (PlatformLoadImage.kt:195)"
                )
            }
            a3_2.b(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
            if (p_2.G()) {
                p_2.R()
            }
        }
    }
}
