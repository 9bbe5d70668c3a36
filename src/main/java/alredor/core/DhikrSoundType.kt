/*
 * Inline serializable wrapper for a sound mode name, with three predefined modes.
 */
package alredor.core

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class DhikrSoundType(val name: String) {
    companion object{
        val silent = DhikrSoundType("silent")
        val sound = DhikrSoundType("sound")
        val vibrate = DhikrSoundType("vibrate")
        val default = vibrate

        /**
         * Vibrate enters through default, so each mode appears once.
         */
        val values= listOf(
            sound,
            default,
            silent
        )
    }
}
