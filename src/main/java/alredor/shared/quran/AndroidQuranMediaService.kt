/*
 * Runs Quran recitation playback as a foreground Android service, streaming one HLS source per
 * surah through an ExoPlayer and tracking which ayah is audible. Intents sent to onStartCommand
 * pick a reciter, play a single ayah or an ayah range, seek, pause or stop. Those calls rebuild
 * the shared playlist of per-ayah time segments and feed the player. A main-thread ticker maps the
 * player position onto those segments and broadcasts track changes, and each broadcast refreshes
 * the media notification. InitSource must run first: PlayAyah and PlayRange requests that arrive
 * before any playlist exists are parked and replayed once the reciter is loaded.
 */
package alredor.shared.quran

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.ClippingMediaSource
import androidx.media3.ui.PlayerNotificationManager
import androidx.media3.datasource.cache.CacheDataSource
import app.resources.LocalizedStrings
import app.resources.FileUtils
import app.resources.StringArrays
import app.db.AyahTiming
import app.db.AppDatabase
import app.db.findByIdDetail
import app.db.selectDurationRange
import app.db.selectRangeDurationOf
import app.quran2.StreamPaths
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.okio.decodeFromBufferedSource
import app.settings.LanguageMapper
import app.measure.AssetUrls
import app.locale.localized
import alredor.core.ObjectId
import alredor.resources.QuranMetadata
import app.broadcast.applyAccentColor
import app.broadcast.notifySafely
import app.broadcast.pendingIntentFlags
import okio.buffer
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope
import app.quran.media.AyahSegment
import app.quran.media.NotificationChannelHelper
import app.quran.media.QuranAudioData
import app.quran.media.createServiceIntent
import feed.QuranReciterDetailData
import app.prefs.Preferences
import app.prefs.appUserFlow
import app.prefs.saveLastPrayingAyah

/**
 * Service that owns the player, the playlist and the notification. Every player call and every
 * coroutine it launches runs on the main thread.
 */
@SuppressLint("UnsafeOptInUsageError")
class AndroidQuranMediaService : Service(), CoroutineScope, KoinScopeComponent {

    /**
     * Parent of every coroutine launched from this service. Cancelling it in onDestroy ends
     * pending preference writes and the language lookup.
     */
    private val job = Job()

    /**
     * The Main dispatcher keeps launched coroutines on the same thread as the player and the
     * progress handler.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    /**
     * Koin scope created on first use and closed in onDestroy after the coroutines are cancelled.
     */
    override val scope: Scope by lazy { this.createScope() }

    private val quranRepository: AppDatabase by inject()

    private val mediaStore: Preferences by inject()

    /**
     * Injected cache-backed data source factory. HLS loads go through it by way of
     * mediaSourceFactory.
     */
    private val recitationCache: CacheDataSource.Factory by inject()

    /**
     * Read and parsed eagerly when the service object is constructed. Only its surah list is used,
     * to bound the NextSurah and PreviousSurah actions.
     */
    @OptIn(ExperimentalSerializationApi::class)
    private val quranMetadata: QuranMetadata =
        FileUtils
            .readRawResource(LocalizedStrings.strings.quranMetadata)
            .buffer()
            .use { Json.decodeFromBufferedSource<QuranMetadata>(it) }

    private val actionReceiver: PlaybackActionReceiver by lazy { PlaybackActionReceiver() }

    /**
     * Wraps the cache factory so every HLS playlist and segment request goes through
     * recitationCache.
     */
    private val mediaSourceFactory: DefaultHlsDataSourceFactory by lazy { DefaultHlsDataSourceFactory(recitationCache) }

    /**
     * Last published playback state, or null when nothing is playing or the audio has ended. It is
     * written only by updateCurrentTrack.
     */
    private var currentTrack: CurrentTrack? = null

    /**
     * Main-looper handler that runs ProgressTicker every updateIntervalMs. onDestroy clears it.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val updateIntervalMs = 300L

    private lateinit var player: ExoPlayer

    /**
     * One-based count of plays of the current range. STATE_ENDED compares it with repeatCount, and
     * InitSource and the final end reset it to 1.
     */
    private var playCount: Int = 1

    /**
     * Starts as the service itself. updateAppLanguage may swap it for a context carrying the
     * user's locale, so strings read through it follow that language.
     */
    private lateinit var appContext: Context

    private val notificationManager: NotificationManagerCompat by lazy { NotificationManagerCompat.from(this) }

    private val notificationDescriptor: NotificationDescriptor by lazy { NotificationDescriptor() }

    private val playerListener: PlayerEventListener by lazy { PlayerEventListener() }

    private val mediaListener: NotificationListener by lazy { NotificationListener() }

    /**
     * Notification id 9785 matches the placeholder posted in onCreate, so the player notification
     * replaces it instead of adding a second one.
     */
    private val playerNotificationManager: PlayerNotificationManager by lazy {
        CustomActionNotificationManager.CustomActionBuilder(applicationContext, 9785, "NOTIFY_QURAN")
            .setMediaDescriptionAdapter(notificationDescriptor)
            .setSmallIconResourceId(QuranIcons.notification)
            .setNotificationListener(mediaListener)
            .setCustomActionReceiver(actionReceiver)
            .build()
    }

    /**
     * Current reciter, segments, offset and ayah texts. loadSurah, playAyahRange and
     * ensureAyahSegment replace it with copies rather than mutating it.
     */
    private var playlist: QuranAudioData? = null

    /**
     * Segment the ticker last matched. It lets the ticker skip the list search while the position
     * stays inside the segment.
     */
    private var currentSegment: AyahSegment? = null

    /**
     * True only after playAyahRange prepares clipped sources. Seeking through playAyah clears it,
     * so repeats only apply to range playback.
     */
    private var prepared = false

    /**
     * Goes foreground immediately with a placeholder notification, then builds the player,
     * attaches the notification manager, starts the ticker and announces that the service is
     * running.
     */
    override fun onCreate() {
        super.onCreate()

        appContext = this

        NotificationChannelHelper.createChannel(this)

        val notification = NotificationCompat.Builder(this, "NOTIFY_QURAN").applyAccentColor()
            .setContentTitle(LocalizedStrings.stringOf(LocalizedStrings.strings.quranPlayer))
            .build()
        startForeground(9785, notification)

        val exoPlayer =
            ExoPlayer
                .Builder(this)
                .build()
        // Attached before the player is handed out, so no state change or error is missed.
        exoPlayer.addListener(playerListener)

        // Skip and seek buttons are turned off here because navigation uses the custom previous
        // and next ayah actions from PlaybackActionReceiver.
        playerNotificationManager.apply {
            setPlayer(exoPlayer)
            setUseNextAction(false)
            setUsePreviousAction(false)
            setUseFastForwardAction(false)
            setUseRewindAction(false)
        }

        player = exoPlayer

        // Starts the polling loop. ProgressTicker reposts itself on every path, so it runs until
        // onDestroy removes it.
        handler.postDelayed(ProgressTicker(), updateIntervalMs)

        broadcastServiceState(true)

        // Runs on Main through this service's scope. Until the stored language is read, appContext
        // keeps the default configuration.
        launch { updateAppLanguage() }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Stops the ticker before the player is released, so a pending tick cannot read a released
        // player.
        handler.removeCallbacksAndMessages(null)
        player.release()
        playerNotificationManager.setPlayer(null)

        // Tells listeners and the notification that there is no current track any more.
        broadcastCurrentTrack(null)

        job.cancel()
        scope.close()

        broadcastServiceState(false)
    }

    /**
     * Total number of times a range is played. It is set by InitSource and ChangeRepeat and
     * defaults to 1.
     */
    private var repeatCount = 1

    /**
     * Range requested before a playlist existed. InitSource replays it once the reciter is loaded.
     */
    private var pendingRange: Pair<SurahAyahData, SurahAyahData>? = null

    /**
     * Dispatches service intents by action string. Unknown actions and a null intent fall through
     * to the default Service result.
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        if (intent != null) {
            when (intent.action) {
                "alredor.media.quran.Reset" -> {}
                "alredor.media.quran.InitSource" -> {
                    // Without DATA_RECITER nothing happens, and any parked requests stay parked.
                    intent.getStringExtra("DATA_RECITER")?.let { reciter ->
                        repeatCount = intent.getIntExtra("DATA_REPEAT_COUNT", 1)
                        playCount = 1
                        // Resolves the reciter, then builds segments for surah 1 only. A playlist
                        // starts on surah 1 and other surahs are loaded on demand by loadSurah.
                        val selectedReciter = quranRepository.reciterQueries.findByIdDetail(reciter)
                        val list = toSegmentsFor(selectedReciter, 1)
                        // For a complete surah the last segment is open-ended, so this duration is
                        // the open-ended end value rather than a real length.
                        val duration = list.lastOrNull()?.end ?: 0L
                        playlist = QuranAudioData(selectedReciter, 0L, list, duration)
                        // If the reciter has no timings, the segment list is empty and nothing
                        // loads. Parked requests are then kept for a later InitSource.
                        playlist?.segments?.firstOrNull()?.let { surahSegment ->
                            loadSurah(surahSegment.surah)
                            // A parked single ayah is replayed before a parked range. When both
                            // exist, the range replaces the single ayah's source.
                            pendingAyahPair?.let {
                                playAyah(it.first, it.second)
                                pendingAyahPair = null
                            }
                            pendingRange?.let {
                                playAyahRange(it.first, it.second)
                                pendingRange = null
                            }
                        }
                    }
                }

                "alredor.media.quran.ChangeRepeat" -> {
                    // playCount is not reset here, so plays already completed still count toward
                    // the new limit.
                    repeatCount = intent.getIntExtra("DATA_REPEAT_COUNT", 1)
                }

                "alredor.media.quran.ChangeSpeed" -> player.setPlaybackSpeed(intent.getFloatExtra("DATA_SPEED", 1f))

                "alredor.media.quran.PlayAyah" -> {
                    // API 33 added the typed getParcelableExtra overload. Older versions use the
                    // deprecated untyped one.
                    val data: SurahAyahData? =
                        if (Build.VERSION.SDK_INT >= 33) {
                            intent.getParcelableExtra(
                                "DATA_AYAH",
                                SurahAyahData::class.java,
                            )
                        } else {
                            intent.getParcelableExtra("DATA_AYAH")
                        }
                    data?.let { playAyah(it.surah, it.ayah) }
                }

                "alredor.media.quran.PlayRange" -> {
                    val start: SurahAyahData? =
                        if (Build.VERSION.SDK_INT >= 33) {
                            intent.getParcelableExtra(
                                "DATA_AYAH_RANGE_START",
                                SurahAyahData::class.java,
                            )
                        } else {
                            intent.getParcelableExtra("DATA_AYAH_RANGE_START")
                        }
                    val end: SurahAyahData? =
                        if (Build.VERSION.SDK_INT >= 33) {
                            intent.getParcelableExtra("DATA_AYAH_RANGE_END", SurahAyahData::class.java)
                        } else {
                            intent.getParcelableExtra("DATA_AYAH_RANGE_END")
                        }

                    // A range needs both ends. With either missing the intent is ignored.
                    if (start != null && end != null) playAyahRange(start, end)
                }

                "alredor.media.quran.Stop", "alredor.media.quran.Close" -> stopPlayback()
                "androidx.media3.ui.notification.pause" -> pausePlayback()
                "androidx.media3.ui.notification.play" -> resumePlayback()
                "alredor.media.quran.PreviousAyah" -> seekToPreviousAyah()
                "alredor.media.quran.NextAyah" -> seekToNextAyah()

                "alredor.media.quran.NextSurah" ->
                    currentTrack?.let { track ->
                        val index = quranMetadata.surahList.indexOfFirst { it.number == track.surah }
                        // Surah position in the metadata only rules out stepping past the last
                        // entry. The surah to play is computed as track.surah + 1.
                        if (index != -1 && index != quranMetadata.surahList.size - 1) {
                            playAyah(track.surah + 1, 1)
                        }
                    }

                "alredor.media.quran.PreviousSurah" -> {
                    currentTrack?.let { track ->
                        val index = quranMetadata.surahList.indexOfFirst { it.number == track.surah }
                        // Index 0 is the first surah, so there is nothing before it. Index -1
                        // means the current surah is not in the metadata list.
                        if (index != 0 && index != -1) {
                            playAyah(track.surah - 1, 1)
                        }
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Supplies the notification's custom buttons, which reuse the same action strings that
     * onStartCommand handles.
     */
    private inner class PlaybackActionReceiver : PlayerNotificationManager.CustomActionReceiver {
        private val previousAction = "alredor.media.quran.PreviousAyah"
        private val playAction = "androidx.media3.ui.notification.play"
        private val pauseAction = "androidx.media3.ui.notification.pause"
        private val stopAction = "alredor.media.quran.Stop"
        private val nextAction = "alredor.media.quran.NextAyah"
        private val closeAction = "alredor.media.quran.Close"

        /**
         * Builds one action per button, each carrying a service intent from createServiceIntent
         * for its action string and instance id.
         */
        override fun createCustomActions(
            context: Context,
            instanceId: Int,
        ): Map<String, NotificationCompat.Action> =
            mapOf(
                previousAction to
                        NotificationCompat.Action.Builder(
                            QuranIcons.previous,
                            "Previous",
                            createServiceIntent(
                                previousAction,
                                context,
                                instanceId,
                            ),
                        ).build(),
                playAction to
                        NotificationCompat.Action.Builder(QuranIcons.play, "Play", createServiceIntent(playAction, context, instanceId)).build(),
                pauseAction to
                        NotificationCompat.Action.Builder(QuranIcons.pause, "Pause", createServiceIntent(pauseAction, context, instanceId)).build(),
                stopAction to
                        NotificationCompat.Action.Builder(QuranIcons.stop, "Stop", createServiceIntent(stopAction, context, instanceId)).build(),
                closeAction to
                        NotificationCompat.Action.Builder(QuranIcons.close, "Close", createServiceIntent(closeAction, context, instanceId)).build(),
                nextAction to
                        NotificationCompat.Action.Builder(QuranIcons.next, "Next", createServiceIntent(nextAction, context, instanceId)).build(),
            )

        /**
         * Handles custom actions delivered by the notification manager. Close is not matched here;
         * it reaches onStartCommand, which stops playback.
         */
        override fun onCustomAction(
            player: Player,
            action: String,
            intent: Intent,
        ) {
            when (action) {
                pauseAction -> pausePlayback()
                playAction -> resumePlayback()
                stopAction -> stopPlayback()
                previousAction -> seekToPreviousAyah()
                nextAction -> seekToNextAyah()
            }
        }

        /**
         * Four buttons in either state: pause and stop while playing, play and close while paused
         * or ended.
         */
        override fun getCustomActions(player: Player): List<String> =
            player.run {
                when (isPlaying) {
                    true -> listOf(previousAction, pauseAction, stopAction, nextAction)
                    false -> listOf(previousAction, playAction, closeAction, nextAction)
                }
            }
    }

    /**
     * Drives repeat and end-of-playback handling and posts the separate network error
     * notification.
     */
    inner class PlayerEventListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                // Buffering means loading resumed, so any earlier error notification (id 9791) is
                // removed.
                Player.STATE_BUFFERING -> notificationManager.cancel(9791)
                Player.STATE_ENDED -> {
                    // With repeatCount 3, the first and second ends replay (playCount becomes 2,
                    // then 3). The third end stops and resets playCount to 1, so the range plays
                    // three times.
                    if (prepared && repeatCount > playCount) {
                        // Media item index 0, position 0: the first clipped surah of the range.
                        player.seekTo(0, 0L)
                        player.play()

                        playCount += 1
                    } else {
                        // Clearing the track broadcasts a null track, refreshes the notification
                        // and lets the ticker rebuild state from scratch.
                        updateCurrentTrack(null)
                        player.pause()
                        playCount = 1
                    }
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // network failures get a separate error notification
            when (error.errorCode) {
                // These are PlaybackException's IO codes for a failed connection, a connection
                // timeout and a bad HTTP status.
                2001, 2002, 2004 -> {
                    val notification = NotificationCompat.Builder(appContext, "NOTIFY_QURAN").applyAccentColor()
                        .setContentTitle(LocalizedStrings.stringOf(LocalizedStrings.strings.playbackErrorTitle))
                        .setContentText(LocalizedStrings.stringOf(LocalizedStrings.strings.playbackErrorMessage))
                        .build()
                    // Uses its own id, 9791, so it does not replace the player notification.
                    notificationManager.notifySafely(9791, notification)
                }
            }
        }
    }

    /**
     * Ties the service's foreground state to the player notification's lifetime.
     */
    inner class NotificationListener : PlayerNotificationManager.NotificationListener {
        override fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean,
        ) {
            // Re-promotes the service with every posted notification, keeping it in the foreground
            // while playback is shown.
            startForeground(notificationId, notification)
        }

        override fun onNotificationCancelled(
            notificationId: Int,
            dismissedByUser: Boolean,
        ) {
            super.onNotificationCancelled(notificationId, dismissedByUser)
            // Once the notification is gone, the service stops itself.
            stopSelf()
        }
    }

    /**
     * Builds the notification text from the playlist: the surah and ayah as title, the ayah's text
     * as content, and the reciter as subtext.
     */
    inner class NotificationDescriptor : PlayerNotificationManager.MediaDescriptionAdapter {
        /**
         * Set only by getCurrentContentTitle. A failed title lookup keeps the previous value.
         */
        private var lastSegment: AyahSegment? = null

        /**
         * Surah names, read once from appContext's resources on first use and indexed by surah
         * number minus one.
         */
        private val stringArray by lazy { appContext.resources.getStringArray(StringArrays.surahNames) }

        /**
         * Opens the app's launcher activity with request code 7865, updating any existing
         * PendingIntent.
         */
        private val contentIntent: PendingIntent by lazy {
            val flags = pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)

            PendingIntent.getActivity(
                this@AndroidQuranMediaService,
                7865,
                launchIntent,
                flags,
            )
        }

        /**
         * Returns null until a title has resolved a segment, or when the playlist holds no text
         * for that ayah.
         */
        override fun getCurrentContentText(player: Player): CharSequence? {
            val track = lastSegment ?: return null

            return playlist
                ?.ayahTexts
                ?.find { it.surah == track.surah && it.ayah == track.ayah }
                ?.content
        }

        /**
         * Matches the last segment starting strictly before the absolute position. At position 0
         * with offset 0, a first segment starting at 0 does not match, so the title falls back to
         * the player name.
         */
        override fun getCurrentContentTitle(player: Player): CharSequence {
            val pl = playlist
            if (pl == null) return LocalizedStrings.stringOf(LocalizedStrings.strings.quranPlayer)

            val track =
                pl
                    .segments
                    .findLast { it.start < (player.currentPosition + pl.offset) }
            if (track != null) {
                // getCurrentContentText reads lastSegment, so the ayah text follows the segment last found here.
                lastSegment = track
                // Surah 1 reads index 0. The formatted string combines that name with the ayah
                // number.
                val surahName = stringArray[track.surah - 1]
                return LocalizedStrings.formatStringOf(LocalizedStrings.strings.surahAyah, surahName, track.ayah)
            }

            return LocalizedStrings.stringOf(
                LocalizedStrings.strings.quranPlayer,
            )
        }

        override fun getCurrentSubText(player: Player): CharSequence? = playlist?.reciter?.name?.localized

        override fun createCurrentContentIntent(player: Player): PendingIntent = contentIntent

        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback,
        ): Bitmap? = null
    }

    /**
     * Polls the player and turns its position into a CurrentTrack. It reschedules itself after
     * every outcome, including when no playlist or media item exists.
     */
    inner class ProgressTicker : Runnable {
        override fun run() {
            playlist?.let { pl ->
                player.currentMediaItem?.let { mediaItem ->
                    val position = player.currentPosition
                    // Player position plus the playlist offset gives the time in the segment
                    // timeline. For a range whose first segment starts at 42,000 ms, a player
                    // position of 1,500 gives 43,500.
                    val durationMs = pl.offset + position
                    // Stored as remainingPercent: a buffered percentage of 70 becomes 30.
                    val buffered = 100 - player.bufferedPercentage
                    val isPlaying = player.isPlaying
                    // Surah number taken from the loaded media item's id rather than from the
                    // segment list.
                    val surahNumber = mediaItem.parseTrackIndex()

                    currentSegment?.let { seg ->
                        val track = currentTrack
                        // Nothing changed since the last tick, so nothing is published.
                        if (track != null &&
                            track.surah == surahNumber &&
                            track.position == durationMs &&
                            track.isPlaying == isPlaying
                        ) {
                            handler.postDelayed(this, updateIntervalMs)
                            return
                        }
                        // Still inside the known segment: only the position, surah, buffer and
                        // play flags are refreshed and the ayah is kept. A zero position always
                        // takes the full search below.
                        if (durationMs != 0L && seg.start <= durationMs && seg.end > durationMs) {
                            updateCurrentTrack(
                                currentTrack?.copy(
                                    surah = surahNumber,
                                    remainingPercent = buffered,
                                    position = durationMs,
                                    isPlaying = isPlaying,
                                ),
                            )
                            handler.postDelayed(this, updateIntervalMs)
                            return
                        }
                    }

                    val list = pl.segments
                    // Last segment that has already started. Segments [0,5200) and [5200,9800) at
                    // 6,000 ms give index 1.
                    val index = list.indexOfLast { it.start <= durationMs }

                    if (index != -1) {
                        val nextSeg = list[index]

                        updateCurrentTrack(
                            CurrentTrack(
                                nextSeg.surah,
                                nextSeg.ayah,
                                buffered,
                                durationMs,
                                isPlaying,
                            ),
                        )

                        // Cached so later ticks can take the in-segment path above.
                        currentSegment = nextSeg
                    }
                }
            }

            handler.postDelayed(this, updateIntervalMs)
        }
    }

    /**
     * Single ayah requested before a playlist existed. InitSource replays it once the reciter is
     * loaded.
     */
    private var pendingAyahPair: Pair<Int, Int>? = null

    /**
     * The current track, but only while it reports playing.
     */
    private fun playingTrack(): CurrentTrack? = currentTrack?.takeIf { it.isPlaying }

    /**
     * Plays one ayah, loading its surah first when the player holds another surah, then seeks to
     * the ayah's segment.
     */
    private fun playAyah(
        surahNumber: Int,
        ayahNumber: Int,
    ) {
        // The ayah is already current, so only resume.
        if (currentTrack?.surah == surahNumber && currentTrack?.ayah == ayahNumber) {
            player.play()
            return
        }

        val pl = playlist
        // No reciter yet: park the request for InitSource.
        if (pl == null) {
            pendingAyahPair = surahNumber to ayahNumber
            return
        }

        val mediaId = buildMediaId(pl.reciter.path, surahNumber)
        val currentMediaId = player.currentMediaItem?.mediaId

        // Media ids encode reciter and surah, so a mismatch means a different surah must be
        // streamed.
        if (currentMediaId != mediaId) {
            loadSurah(surahNumber)
        }

        playlist?.let { current ->
            ensureAyahSegment(surahNumber, ayahNumber)

            val playing = playingTrack()
            // After switching surahs, ayah 1 plays from the freshly loaded source's start without
            // a seek.
            if (currentMediaId != mediaId && ayahNumber == 1 && playing != null && playing.ayah != ayahNumber) {
                player.playWhenReady = true
                return
            }

            val segment =
                current
                    .segments
                    .firstOrNull { it.surah == surahNumber && it.ayah == ayahNumber }

            segment?.let {
                player.playWhenReady = true
                // Leaving range mode: a later end of playback no longer triggers a repeat.
                prepared = false
                player.seekTo(it.start)
            }
        }
    }

    /**
     * Replaces the player's sources with clipped per-surah streams covering start through end, and
     * starts playback.
     */
    private fun playAyahRange(
        start: SurahAyahData,
        end: SurahAyahData,
    ) {
        // No reciter yet: park the range for InitSource.
        val pl =
            playlist ?: run {
                pendingRange = start to end
                return
            }

        // the query includes the ayah after the range, which is dropped again
        val segments =
            quranRepository.reciterQueries
                .selectRangeDurationOf(pl.reciter._id.toHexString(), start.surah, start.ayah, end.surah, end.ayah + 1)
                .executeAsList()
                .toSegments()
                .let { full ->
                    val last = full.lastOrNull()
                    // Range 2:5–2:7 asks for 2:8, so 2:7 gets a bounded end at 2:8's start. Then
                    // 2:8 is dropped. If no 2:8 row comes back, nothing is dropped and 2:7 stays
                    // open-ended.
                    if (last != null && last.surah == end.surah && last.ayah == end.ayah + 1) {
                        full.dropLast(1)
                    } else {
                        full
                    }
                }

        val surahs =
            quranRepository.arabicContentQueries
                .selectDurationRange(
                    start.surah,
                    start.ayah,
                    end.surah,
                    end.ayah,
                ).executeAsList()

        // Player positions in a clip count from zero, so the range's first start becomes the
        // offset every position lookup adds back.
        val firstSegOffset = segments.firstOrNull()?.start ?: 0L
        // Length of the range: last end minus first start.
        val duration = (segments.lastOrNull()?.end ?: 0L) - firstSegOffset

        val updated =
            pl.copy(
                offset = firstSegOffset,
                segments = segments,
                duration = duration,
                ayahTexts = surahs,
            )
        playlist = updated

        val recitationId = updated.reciter.path

        // one clipped HLS source per surah of the range
        val sources =
            updated
                .segments
                .groupBy { it.surah }
                .map { (surahNumber, segs) ->
                    val sourceUrl =
                        AssetUrls.resolve("stream/$recitationId/${surahNumber.toString().padStart(3, '0')}/metadata")

                    val mediaItem =
                        MediaItem
                            .Builder()
                            .setUri("${AssetUrls.mediaHost}/" + sourceUrl)
                            .setMediaId(buildMediaId(recitationId, surahNumber))
                            .build()

                    // The segment times are milliseconds, and clip bounds are microseconds, hence
                    // the factor 1_000. Each clip spans its surah's lowest to highest ayah in the
                    // range.
                    ClippingMediaSource(
                        HlsMediaSource
                            .Factory(mediaSourceFactory)
                            .setLoadErrorHandlingPolicy(DelegatingLoadErrorPolicy())
                            .createMediaSource(mediaItem),
                        segs.minBy { it.ayah }.start * 1_000,
                        segs.maxBy { it.ayah }.end * 1_000,
                        false,
                        false,
                        true,
                    )
                }

        // Clips play back to back in surah order, as groupBy keeps first-appearance order.
        player.setMediaSources(sources)
        player.prepare()
        // Marks range mode, so STATE_ENDED applies repeatCount.
        prepared = true
        player.playWhenReady = true
    }

    /**
     * Seeks to the first segment starting after the absolute position. With offset 42,000 and
     * position 3,000, a segment starting at 47,300 gives a seek to 5,300.
     */
    private fun seekToNextAyah() {
        playlist?.let { pl -> pl.segments.firstOrNull { it.start > player.currentPosition + pl.offset }?.let { player.seekTo(it.start - pl.offset) } }
    }

    /**
     * Seeks to the start of the last segment that has fully ended. With [0,5200) and [5200,9800)
     * at 7,000 ms it goes to 0. At exactly 5,200 nothing qualifies, so there is no seek.
     */
    private fun seekToPreviousAyah() {
        playlist?.let { pl -> pl.segments.lastOrNull { it.end < player.currentPosition + pl.offset }?.let { player.seekTo(it.start - pl.offset) } }
    }

    private fun pausePlayback() {
        player.pause()
    }

    private fun resumePlayback() {
        player.play()
    }

    /**
     * stopForeground(true) removes the notification along with foreground state before the service
     * stops.
     */
    @Suppress("DEPRECATION")
    private fun stopPlayback() {
        player.stop()
        stopForeground(true)
        stopSelf()
    }

    // each segment ends where the next one of its surah starts; the last one of a surah is open-ended
    private fun List<AyahTiming>.toSegments(): List<AyahSegment> =
        mapIndexed { index, ayah ->
            val nextOffset = if (index != lastIndex && get(index + 1).surah == ayah.surah) get(index + 1).timestamp.toLong() else 9_999_999_999
            // The segment runs from this ayah's start to the next ayah's start in the same surah. Times are the
            // stored millisecond offsets widened to Long.
            AyahSegment(
                ayah.surah,
                ayah.ayah,
                ayah.timestamp.toLong(),
                nextOffset,
            )
        }

    /**
     * If the playlist has no text for this ayah, replaces the whole ayahTexts list with the rows
     * selectSurahAyahs returns.
     */
    private fun ensureAyahSegment(
        surahNumber: Int,
        ayahNumber: Int,
    ) {
        playlist?.let { pl ->
            val exists = pl.ayahTexts.any { it.surah == surahNumber && it.ayah == ayahNumber }
            if (!exists) {
                playlist = pl.copy(ayahTexts = quranRepository.arabicContentQueries.selectSurahAyahs(surahNumber, ayahNumber).executeAsList())
            }
        }
    }

    /**
     * Loads the stored ayah timings for one surah of a reciter and converts them to segments.
     */
    private fun toSegmentsFor(
        reciter: QuranReciterDetailData,
        surahNumber: Int,
    ): List<AyahSegment> {
        val segments =
            quranRepository
                .reciterQueries
                .selectSurahDurationsOf(
                    reciter._id,
                    surahNumber,
                ).executeAsList()
        // Timings (1,1,0), (1,2,5200), (2,1,0) give segments [0,5200), [5200, open end) and [0,
        // open end), because the surah changes after ayah 2.
        return segments.toSegments()
    }

    /**
     * Switches the playlist and player to a whole surah with offset 0. The player is left prepared
     * but paused. Without a playlist it does nothing.
     */
    private fun loadSurah(surahNumber: Int) {
        val updated =
            playlist?.let { pl ->
                val segments = toSegmentsFor(pl.reciter, surahNumber)
                pl.copy(
                    offset = 0L,
                    segments = segments,
                    duration = segments.lastOrNull()?.end ?: 0L,
                )
            }
        playlist = updated

        updated?.let { audioFile ->
            val recitationId = audioFile.reciter.path
            val sourceUrl = StreamPaths.buildMetadataPath(recitationId, surahNumber)

            val source =
                HlsMediaSource
                    .Factory(mediaSourceFactory)
                    .setLoadErrorHandlingPolicy(DelegatingLoadErrorPolicy())
                    .createMediaSource(
                        MediaItem
                            .Builder()
                            .setUri("${AssetUrls.mediaHost}/" + sourceUrl)
                            .setMediaId(buildMediaId(recitationId, surahNumber))
                            .build(),
                    )

            // Replaces all media items, including any clipped range sources.
            player.setMediaSource(source)
            player.prepare()
            // Paused so that playAyah decides whether and where playback starts.
            player.setPlayWhenReady(false)
            // Makes sure the first ayah's text is available for the notification.
            ensureAyahSegment(surahNumber, 1)
        }
    }

    /**
     * Publishes a new track state. It saves the last ayah when the ayah changes and broadcasts
     * only meaningful changes.
     */
    private fun updateCurrentTrack(track: CurrentTrack?) {
        track?.let { newTrack ->
            if (currentTrack == null || newTrack.surah != currentTrack?.surah || newTrack.ayah != currentTrack?.ayah) {
                // Saved asynchronously on Main, only when surah or ayah differs from the previous
                // track.
                launch {
                    mediaStore.dataStore.saveLastPrayingAyah(
                        newTrack.surah,
                        newTrack.ayah,
                    )
                }
            }
        }

        // Position is left out of the comparison, so ticks that only advance time neither
        // broadcast nor refresh the notification. Both null counts as unchanged, one null as
        // changed.
        val hasTrackChanged =
            !(currentTrack == null && track == null) &&
                if (currentTrack == null || track == null) {
                    true
                } else {
                    currentTrack?.ayah != track.ayah || currentTrack?.surah != track.surah || currentTrack?.remainingPercent != track.remainingPercent || currentTrack?.isPlaying != track.isPlaying
                }

        if (hasTrackChanged) broadcastCurrentTrack(track)

        currentTrack = track
    }

    /**
     * Sends the track to receivers in this app's package and refreshes the notification, whose
     * title then re-reads the position.
     */
    private fun broadcastCurrentTrack(track: CurrentTrack?) {
        val intent =
            Intent("alredor.media.quran.CurrentTrack").apply {
                // Limits delivery to this app's own receivers.
                setPackage(packageName)
                putExtra("CURRENT_TRACK", track)
            }

        playerNotificationManager.invalidate()
        sendBroadcast(intent)
    }

    /**
     * Sent with true from onCreate and false from onDestroy.
     */
    private fun broadcastServiceState(state: Boolean) {
        val intent =
            Intent("alredor.media.quran.ServiceState").apply {
                putExtra("CURRENT_STATE", state)
            }

        sendBroadcast(intent)
    }

    /**
     * Takes the number after the last underscore. "reciter_abc_surah_18" gives 18, even when the
     * reciter path itself contains underscores.
     */
    private fun MediaItem.parseTrackIndex() =
        mediaId
            .split("_")
            .last()
            .toInt()

    /**
     * parseTrackIndex and playAyah's reload check both depend on this id ending in
     * _surah_<number>.
     */
    private fun buildMediaId(
        reciterPath: String,
        surahNumber: Int,
    ): String = "reciter_${reciterPath}_surah_$surahNumber"

    /**
     * Reads the stored user once. If it has a language name, rebuilds appContext with that locale.
     */
    private suspend fun updateAppLanguage() {
        val appLanguage = mediaStore.dataStore.appUserFlow.first()
        appLanguage
            ?.name
            ?.let { code ->
                val configuration = Configuration(appContext.resources.configuration)
                // LanguageMapper turns the stored name into the tag used to build the Locale.
                configuration.setLocale(Locale(LanguageMapper.toLocaleTag(code)))
                // Only lookups made through appContext afterwards use the new locale.
                appContext = ContextWrapper(createConfigurationContext(configuration))
            }
    }
}
