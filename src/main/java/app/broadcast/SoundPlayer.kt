/*
 * Plays a prayer sound file from the sounds directory through one ExoPlayer and mirrors playback
 * into a state flow. play records the sound and starts loading it. The inner listener maps player
 * states to Stopped, Playing or Idle, reading the recorded sound.
 */
package app.broadcast

import android.content.Context
import android.net.Uri
import alertsettings.SoundPlayerContract
import alertsettings.SoundState
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.FileDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import kotlinx.coroutines.flow.MutableStateFlow
import app.mapping.PrayerSoundDetail
import app.settings.getSoundsDir
import java.io.File

class SoundPlayer(
    private val context: Context,
) : SoundPlayerContract {
    override val state: MutableStateFlow<SoundState> = MutableStateFlow(SoundState.Stopped)
    private var currentSound: PrayerSoundDetail? = null

    /**
     * Built on first use with its listener attached once, so every later play reuses the same
     * player and listener.
     */
    private val player by lazy {
        ExoPlayer.Builder(context).build().apply {
            addListener(PlayerListener())
        }
    }

    override fun play(sound: PrayerSoundDetail) {
        currentSound = sound
        val file = File(getSoundsDir(), sound.filename)
        val mediaSource = ProgressiveMediaSource.Factory(FileDataSource.Factory())
            .createMediaSource(MediaItem.fromUri(Uri.fromFile(file)))
        player.setMediaSource(mediaSource)
        // Setting playWhenReady before prepare starts playback as soon as the player becomes
        // ready.
        player.playWhenReady = true
        player.prepare()
    }

    override fun stop() {
        // Does nothing before any sound has been played, so the lazy player is not created just to
        // stop.
        currentSound?.let {
            player.stop()
        }
    }

    inner class PlayerListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_IDLE -> {
                    // The player is idle.
                    state.value = SoundState.Stopped
                }
                Player.STATE_BUFFERING -> {
                    // Buffering is already reported as Playing, carrying the sound last passed to
                    // play.
                    state.value = SoundState.Playing(currentSound!!)

                }
                Player.STATE_READY -> {
                    // The player is ready to start playback.
                }
                Player.STATE_ENDED -> {
                    // The player has finished playing the media.
                    state.value = SoundState.Idle
                }
            }
        }
    }
}
