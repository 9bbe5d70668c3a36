/*
 * Defines a closed hierarchy of player states whose one case is the Idle singleton.
 */
package app.player.state

sealed class PlayerState {
    data object Idle : PlayerState()
}
