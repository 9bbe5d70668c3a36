/*
 * Drives Quran playback in AndroidQuranMediaService by sending it intents, and exposes what that
 * service reports back as two StateFlows. Each command builds an intent with an action string and
 * extras, then starts the service in the foreground. Status flows the other way: one receiver
 * turns the service's state and current-track broadcasts into the playbackState and currentAyah
 * flows. Those flows only change between register and unregister. The repeat count is kept locally
 * so that initSource can pass along the last value set.
 */
package app.quran.media

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import androidx.core.content.ContextCompat
import app.quran2.QuranSource2
import app.shared.PlaybackState
import kotlinx.coroutines.flow.MutableStateFlow
import alredor.shared.app.quran.QuranAyah
import alredor.shared.app.quran.QuranSource
import alredor.shared.quran.AndroidQuranMediaService
import alredor.shared.quran.CurrentTrack
import alredor.shared.quran.SurahAyahData

class QuranMediaController(
    private val context: Context
) : QuranSource2<QuranAyah, QuranSource> {

    private var currentSource: QuranSource? = null
    /**
     * Starts at Idle and keeps that value until a state broadcast arrives after register.
     */
    private val playbackState = MutableStateFlow<PlaybackState>(PlaybackState.Idle.INSTANCE)
    private val currentAyah = MutableStateFlow<QuranAyah?>(null)
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents without an action are dropped, and actions other than the two registered
            // ones fall through the when without effect.
            when (intent.action ?: return) {
                "alredor.media.quran.ServiceState" -> {
                    // If the extra is missing, the value defaults to false, so the flow reports
                    // Idle.
                    val isRunning = intent.getBooleanExtra("CURRENT_STATE", false)
                    playbackState.value = if (isRunning) PlaybackState.Running.INSTANCE else PlaybackState.Idle.INSTANCE
                }
                "alredor.media.quran.CurrentTrack" -> {
                    // From TIRAMISU onward, the class-typed getParcelableExtra is used; older
                    // versions fall back to the deprecated untyped call.
                    val data: CurrentTrack? =
                        if (SDK_INT >= TIRAMISU)
                            intent.getParcelableExtra("CURRENT_TRACK", CurrentTrack::class.java)
                        else
                            @Suppress("DEPRECATION")
                            intent.getParcelableExtra("CURRENT_TRACK")
                    // A missing or unreadable track sets the flow to null rather than keeping the
                    // previous ayah.
                    currentAyah.value = data?.let { QuranAyah(data.surah, data.ayah, data.position, data.isPlaying) }
                }
            }
        }
    }
    /**
     * Starts at 1 and is overwritten by setRepeatMode; initSource reads it, so a mode set before a
     * source is chosen still reaches the service.
     */
    private var repeatCount: Int = 1

    override fun previous() {
        val intent = Intent(context, AndroidQuranMediaService::class.java)
        intent.action = "alredor.media.quran.PreviousAyah"
        ContextCompat.startForegroundService(context, intent)
    }

    override fun register() {
        // The same receiver is registered twice, once per action, and as not exported, so only
        // broadcasts from this app reach it.
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter("alredor.media.quran.ServiceState"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter("alredor.media.quran.CurrentTrack"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun setRepeatMode(repeatCount: Int) {
        this.repeatCount = repeatCount
        val intent = Intent(context, AndroidQuranMediaService::class.java)
        intent.action = "alredor.media.quran.ChangeRepeat"
        intent.putExtra("DATA_REPEAT_COUNT", this.repeatCount)
        ContextCompat.startForegroundService(context, intent)
    }

    override fun setPlaybackSpeed(speed: Float) {
        val intent = Intent(context, AndroidQuranMediaService::class.java)
        intent.action = "alredor.media.quran.ChangeSpeed"
        intent.putExtra("DATA_SPEED", speed)
        ContextCompat.startForegroundService(context, intent)
    }

    override fun unregister() {
        // One call removes every filter registered for this receiver, so both registrations from
        // register go away together.
        context.unregisterReceiver(receiver)
    }

    override fun next() {
        val intent = Intent(context, AndroidQuranMediaService::class.java)
        intent.action = "alredor.media.quran.NextAyah"
        ContextCompat.startForegroundService(context, intent)
    }

    override fun getPlaybackStateFlow() = playbackState

    override fun getCurrentAyahFlow() = currentAyah

    override fun initSource(source: QuranSource) {
        NotificationChannelHelper.createChannel(context)
        currentSource = source
        val intent = Intent(context, AndroidQuranMediaService::class.java).apply {
            action = "alredor.media.quran.InitSource"
            // The reciter id is sent as a hex string, not as the id object itself.
            putExtra("DATA_RECITER", source.getReciterId().toHexString())
            putExtra("DATA_REPEAT_COUNT", repeatCount)
        }
        ContextCompat.startForegroundService(context, intent)
    }

    override fun playAyah(item: QuranAyah) {
        val intent = Intent(context, AndroidQuranMediaService::class.java).apply {
            action = "alredor.media.quran.PlayAyah"
            // Only surah and ayah cross over; the ayah's position and playing flag are dropped
            // here.
            putExtra("DATA_AYAH", SurahAyahData(item.surah, item.ayah))
        }
        ContextCompat.startForegroundService(context, intent)
    }

    override fun playRange(start: QuranAyah, end: QuranAyah) {
        val intent = Intent(context, AndroidQuranMediaService::class.java).apply {
            action = "alredor.media.quran.PlayRange"
            putExtra("DATA_AYAH_RANGE_START", SurahAyahData(start.surah, start.ayah))
            putExtra("DATA_AYAH_RANGE_END", SurahAyahData(end.surah, end.ayah))
        }
        ContextCompat.startForegroundService(context, intent)
    }

    override fun pause() {
        val intent = Intent(context, AndroidQuranMediaService::class.java)
        // Unlike the other commands, this uses the media3 notification pause action string instead
        // of an alredor.media.quran action.
        intent.action = "androidx.media3.ui.notification.pause"
        ContextCompat.startForegroundService(context, intent)
    }

    override fun stop() {
        val intent = Intent(context, AndroidQuranMediaService::class.java)
        intent.action = "alredor.media.quran.Stop"
        ContextCompat.startForegroundService(context, intent)
    }
}
