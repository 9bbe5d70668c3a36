/*
 * Says which dialog, if any, is open; State.dialogOptions holds it, and Idle means none.
 */
package alredor.shared.app.dhikrcounter

import alredor.core.DhikrSoundType

sealed interface DialogOptions{
    data object Idle: DialogOptions
    data class CountPicking(
        val count: Int,
        val availableCounts: List<Int>
    ): DialogOptions
    data class SoundPicking(val soundType: DhikrSoundType): DialogOptions
}
