/*
 * Holds premium availability, player sync state and the last error. The defaults are unavailable,
 * idle and no error.
 */
package app.broadcast

import app.player.state.PlayerState

data class PremiumState(
    val premiumContentIsAvailable: Boolean = false,
    val syncState: PlayerState = PlayerState.Idle,
    val error: Throwable? = null,
)
