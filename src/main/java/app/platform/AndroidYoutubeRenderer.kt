/*
 * Shows a video either as a thumbnail with a centered play icon or as an embedded player view,
 * depending on the play state. While the player is shown, a listener writes reported progress back
 * into YoutubePlayState, and its callback j restarts the video at the stored progress and attaches
 * a custom control layer whose click toggles playing. A blank surface sized to the player's last
 * measured size covers it until j runs. On each update, the player's view tree is walked so every
 * nested WebView gets cache-first loading and gesture-free playback.
 */
package app.platform

import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.children
import app.dashboard.AccessState
import app.dashboard.YoutubePlayState
import app.dashboard.extractVideoId
import app.dashboard.getThumbnailUrl
import app.icons.PlayCircle
import app.ui.NetworkImage

class AndroidYoutubeRenderer() : AccessState {
    /**
     * Returns true unconditionally.
     */
    override fun isAvailable(): Boolean = true

    @Composable
    override fun Render(playState: YoutubePlayState, modifier: Modifier) {
        // The id is used both for the thumbnail URL and for loading the video at the stored
        // progress inside the player callback.
        val videoId = extractVideoId(playState.youtubeLink)
        Box(
            modifier = modifier
        ) {
            // No player view exists in this branch, so when the state turns ready the AndroidView
            // leaves composition and is disposed.
            if (playState.isReady()) {
                NetworkImage(
                    getThumbnailUrl(videoId),
                    null,
                    Modifier.fillMaxWidth()
                )
                Image(
                    imageVector = Icons.Filled.PlayCircle,
                    contentDescription = null,
                    modifier = Modifier.size(72.dp).align(Alignment.Center)
                )
            } else {
                // Remembered so it survives recomposition; it is set to false only from inside the
                // player callback, which is what removes the placeholder below.
                val loadingState = remember { mutableStateOf(true) }
                // Holds the AndroidView's last measured size in dp, starting at zero so the
                // placeholder has no area before the first measure.
                val heightState = remember { mutableStateOf(DpSize.Zero) }
                val density = LocalDensity.current
                AndroidView(
                    factory = { ctx ->
                        eh.g_2(ctx).apply {
                            setEnableAutomaticInitialization(false)
                            // Width always matches the parent; height matches the parent only if
                            // the state is playing when the factory runs, and since the factory
                            // runs once, later state changes don't reapply these params.
                            layoutParams = android.view.ViewGroup.LayoutParams(
                                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                                if (playState.isPlaying()) {
                                    android.view.ViewGroup.LayoutParams.MATCH_PARENT
                                } else {
                                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                                }
                            )

                            val listener = object : bh.a_2() {
                                // Stores each reported second as progress, so a rebuilt player can
                                // resume from it.
                                override fun f(youTubePlayer: ah.e_2, second: Float) {
                                    playState.setProgress(second)
                                }
                                override fun g(youTubePlayer: ah.e_2, state: ah.d_2) {
                                    playState.setMuted(state == ah.d_2.PLAYING)
                                }
                                override fun j(youTubePlayer: ah.e_2) {
                                    // Clearing this hides the placeholder surface that covers the
                                    // player.
                                    loadingState.value = false
                                    // Picks d or c by the stored muted flag; either way the video
                                    // starts from the saved progress, e.g. 42.5 if f last reported
                                    // 42.5.
                                    if (playState.isMuted()) {
                                        youTubePlayer.d(
                                            videoId,
                                            playState.getProgress()
                                        )
                                    } else {
                                        youTubePlayer.c(
                                            videoId,
                                            playState.getProgress()
                                        )
                                    }

                                    // The control layer's C handler toggles playing; the title
                                    // goes to D when non-empty, otherwise F(false) is called.
                                    val customPlayerUi = vg.g_2(this@apply, youTubePlayer).apply {
                                        C {
                                            playState.togglePlaying()
                                        }
                                        if (playState.title.isEmpty()) {
                                            F(false)
                                        } else {
                                            D(playState.title)
                                        }
                                        G(false)
                                        E(true)
                                    }.v()

                                    this@apply.setCustomPlayerUi(customPlayerUi)
                                }
                            }

                            val options = ch.a_2.a_3()
                                .e(0)
                                .f(0)
                                .d(0)
                                .c()

                            e(listener, options)
                        }
                    },
                    update = { youtubePlayerView ->
                        configureWebViews(youtubePlayerView)
                    },
                    modifier = Modifier
                        .onSizeChanged { size ->
                            heightState.value = with(density) {
                                // Converts measured pixels to dp with the current density, e.g.
                                // 1080x600 px at density 3 becomes 360x200 dp.
                                DpSize(size.width.toDp(), size.height.toDp())
                            }
                        }
                )
                // Drawn after the AndroidView in the Box, so it sits on top and covers the player
                // until loading is cleared.
                if (loadingState.value) {
                    Surface(
                        modifier = Modifier.size(heightState.value)
                    ) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                }
            }
        }
    }

    /**
     * Recurses into every ViewGroup, so WebViews nested at any depth are reached; because update
     * can run on each recomposition, the same fixed settings are simply reassigned.
     */
    private fun configureWebViews(viewGroup: ViewGroup) {
        for (child in viewGroup.children) {
            when (child) {
                is WebView -> {
                    child.settings.apply {
                        // Uses cached resources when present, even if expired, and goes to the
                        // network only otherwise.
                        cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                        mediaPlaybackRequiresUserGesture = false
                    }

                    // Every touch event becomes a click and is reported as consumed, so the
                    // WebView's own touch handling never runs.
                    child.setOnTouchListener { _, _ ->
                        child.performClick()
                        true
                    }
                }

                is ViewGroup -> configureWebViews(child)
            }
        }
    }
}
