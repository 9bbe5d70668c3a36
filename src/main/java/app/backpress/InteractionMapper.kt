package app.backpress

import app.animation.j_2
import y.b_2
import y.e_2
import y.h_2
import y.k_2
import y.q_2

/**
 * Object for mapping interactions to the animation specs used when they start and end
 */
internal object InteractionMapper {

    /**
     * Returns the [j_2] used when the given [k_2] starts,
     * or null for other interactions
     */
    fun toEnterState(interaction: k_2): j_2<Float>? {
        // Every listed interaction starts with EnterSpec. Unlisted types get null rather than a
        // default spec.
        return when (interaction) {
            is q_2 -> EnterSpec
            is b_2 -> EnterSpec
            is h_2 -> EnterSpec
            is e_2 -> EnterSpec
            else -> null
        }
    }

    /**
     * Returns the [j_2] used when the given [k_2] ends,
     * or null for other interactions
     */
    fun toExitState(interaction: k_2): j_2<Float>? {
        // Only h_2 has its own exit spec. The other three share ExitSpec.
        return when (interaction) {
            is q_2 -> ExitSpec
            is b_2 -> ExitSpec
            is h_2 -> HoverExitSpec
            is e_2 -> ExitSpec
            else -> null
        }
    }
}
