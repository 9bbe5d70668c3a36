/*
 * Action that starts the player held in state, doing nothing while it is null.
 */
package app.content

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

internal class PlayPlayerAction(
    val player: MutableState<Player?>
): () -> Unit by {
    player.value?.play()
}
