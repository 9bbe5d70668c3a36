/*
 * Shows a list of video lessons and, once one is picked, a scrolling list of its parts that play
 * as HLS streams through Media3 ExoPlayer. LessonsContent owns one PlaybackState; it starts as
 * Paused and becomes the state of whichever part last began playing, because each player's
 * listener reports back through onClose. The same PlaybackState.Playing object is shared by a
 * part's row and, when full screen is on, by a second full-screen VideoPlayer. The two copies
 * coordinate through that object's isFullScreen, isPlaying, showControls and progress fields. Full
 * screen is toggled through LessonView.setFullScreen, and showLessonParts copies the model's flag
 * back onto the current state.
 */
package app.content

import ads.compose.AdContent
import ads.compose.FeedItem
import app.navigation.ComponentSize
import app.navigation.Screen
import android.content.Context
import android.widget.FrameLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.Fullscreen
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.backpress.ActionButton as ActionIconButton
import app.backpress.NavBackButton as BackButton
import app.backpress.handleBackPress
import app.compose.base.ThemeColors
import app.compose.base.LifecyclePauseEffect
import app.compose.base.AppLocals.bottomNavigationController as LocalAppUIController
import app.compose.base.LoadImage
import app.compose.base.debounceClick
import app.compose.base.localizedString
import app.compose.base.scaffoldInsets
import app.db.VideoLesson
import app.db.VideoLessonPart
import app.lesson.video.LessonsMessage
import app.lesson.video.LessonView
import app.lesson.video.VideoLessonDetail
import app.lesson.video.partMetadataPath
import app.lesson.video.partThumbnailPath
import androidx.media3.datasource.cache.CacheDataSource
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import app.resources.appStrings
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import kotlinx.coroutines.delay
import org.koin.compose.koinInject

/**
 * Builds a player that is prepared but not yet playing, since playWhenReady is false. Callers set
 * playWhenReady afterwards to decide whether buffering goes straight into playback. The network
 * wake mode keeps streaming alive while the screen is off. The listener is added before prepare(),
 * so the first isPlaying and video size events reach it.
 */
private fun buildPlayer(
    context: Context,
    lesson: VideoLesson,
    part: VideoLessonPart,
    dataSource: HlsDataSourceFactory,
    listener: Player.Listener
): ExoPlayer {
    val player = ExoPlayer.Builder(context)
        .build()
        .apply {
            playWhenReady = false
            setWakeMode(C.WAKE_MODE_NETWORK)
            repeatMode = Player.REPEAT_MODE_OFF
            setMediaSource(createMediaSource2(lesson, part, dataSource))
            addListener(listener)
            prepare()
        }

    return player
}

/**
 * Lists every part of the selected lesson, each as a normal-size player, and overlays a
 * full-screen player for the current part when its isFullScreen is set. videoMode is the parent's
 * PlaybackState, and onCloseAction replaces it.
 */
@Composable
private fun showLessonParts(
    isVideoPlaying: Boolean,
    videoList: VideoLessonDetail,
    component: LessonView,
    videoMode: PlaybackState,
    onCloseAction: (PlaybackState) -> Unit,
    modifier: Modifier = Modifier
) {
    // The cache-backed factory from Koin is wrapped once per instance, so every part player and
    // the full-screen copy read the same cache.
    val dataSource: CacheDataSource.Factory = koinInject()
    val hlsDataSource = remember(dataSource) {
        DefaultHlsDataSourceFactory(dataSource)
    }
    // Keep the selected part's full-screen flag in line with the model
    LaunchedEffect(videoMode, isVideoPlaying) {
        if (videoMode is PlaybackState.Playing) {
            if (videoMode.isFullScreen != isVideoPlaying) {
                videoMode.isFullScreen = isVideoPlaying
            }
        }
    }
    // The component is told controls are visible whenever any part is current, and not visible
    // only while the state is Paused.
    LaunchedEffect(videoMode) {
        component.setControlsVisible(videoMode != PlaybackState.Paused)
    }
    // On lifecycle pause or on leaving composition, the parent state drops back to Paused. That
    // clears full screen and lets the component hide controls.
    LifecyclePauseEffect {
        onPauseOrDispose {
            onCloseAction(PlaybackState.Paused)
        }
    }
    // One Playing state per part, built once on first composition. Their progress, isPlaying and
    // showControls fields outlive recompositions and are read by both the row and full-screen
    // copies.
    val partStates = remember {
        mutableStateListOf(
            *videoList.parts.map { part ->
                PlaybackState.Playing(videoList.lesson, part)
            }.toTypedArray()
        )
    }
    LazyColumn(modifier = modifier) {
        // A row's onClose runs when its player starts playing, so the part that last began
        // playback becomes the parent's videoMode.
        items(partStates) { partState ->
            VideoPlayer(
                videoState = partState,
                videoModeFunc = videoMode,
                screenMode = ScreenMode.Normal,
                dataSourceFactory = hlsDataSource,
                onClose = { onCloseAction(partState) },
                onFullScreenChange = component::setFullScreen,
            )
        }
    }
    // The overlay gets the same state object as the row below it. SyncPlayerWithState and the
    // screen-mode effect then let only the overlay play and record progress.
    if (videoMode is PlaybackState.Playing && videoMode.isFullScreen) {
        // While full screen is shown, back leaves full screen instead of leaving the screen.
        handleBackPress { component.setFullScreen(false) }
        VideoPlayer(
            videoState = videoMode,
            videoModeFunc = videoMode,
            screenMode = ScreenMode.FullScreen,
            dataSourceFactory = hlsDataSource,
            onClose = {},
            onFullScreenChange = component::setFullScreen,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LessonsContent(component: LessonView, modifier: Modifier = Modifier) {
    val model by component.model.subscribeAsState()
    LocalAppUIController.current.SystemBarsColor()
    // Holds the current part's shared state, or Paused when no part is current. showLessonParts
    // writes it through onCloseAction.
    var playbackState by remember {
        mutableStateOf<PlaybackState>(PlaybackState.Paused)
    }
    // Evaluates to false whenever the state is Paused. The derived value is rebuilt each time a
    // different state object is assigned.
    val isFullScreen by remember(playbackState) {
        derivedStateOf {
            val state = playbackState
            if (state is PlaybackState.Playing) state.isFullScreen else false
        }
    }
    val bannerConfig = remember {
        FeedItem.AdItem.LoadedAdItem(adsFormat = ComponentSize.SmallSized.INSTANCE, adPlace = Screen.Lessons.INSTANCE)
    }
    // The top bar collapses as the list scrolls up and reappears on any scroll down.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            if (!isFullScreen) {
                // The title is the lesson name once a lesson is selected; selected data is
                // expected to be a VideoLessonDetail.
                val title = when (val selection = model.selectedLesson) {
                    is LessonsMessage.None -> localizedString(appStrings.lessonsTitle)
                    is LessonsMessage.Seleected<*> -> (selection.data as VideoLessonDetail).lesson.name
                }
                TopAppBar(
                    title = { Text(text = title) },
                    navigationIcon = { BackButton(onClick = component::onNavigateBack) },
                    scrollBehavior = scrollBehavior
                )
            }
        },
        bottomBar = {
            if (!isFullScreen) {
                AdContent(bannerConfig, Modifier.fillMaxWidth())
            }
        },
        contentWindowInsets = scaffoldInsets(),
        content = { paddingValues ->
            val contentModifier = Modifier.padding(paddingValues)
            val listState = rememberLazyListState()
            when (val selection = model.selectedLesson) {
                LessonsMessage.None -> {
                    SelectLessonContent(
                        lessons = model.lessons,
                        listState = listState,
                        onAction = component,
                        modifier = contentModifier
                    )
                }

                is LessonsMessage.Seleected<*> -> {
                    // model.isFullScreen, set by LessonView.setFullScreen, is passed in and copied
                    // onto the current part's state by showLessonParts.
                    showLessonParts(
                        isVideoPlaying = model.isFullScreen,
                        videoList = selection.data as VideoLessonDetail,
                        component = component,
                        videoMode = playbackState,
                        onCloseAction = { playbackState = it },
                        modifier = contentModifier
                    )
                }
            }
        }
    )
}

/**
 * Plain list of lesson names; a debounced tap asks the component to open that lesson.
 */
@Composable
private fun SelectLessonContent(
    lessons: List<VideoLesson>,
    listState: LazyListState,
    onAction: LessonView,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier,
        state = listState
    ) {
        items(lessons) { lesson ->
            Text(
                text = lesson.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .debounceClick { onAction.showLesson(lesson) }
            )
        }
    }
}

/**
 * Keeps a shared part state and one player in step: it restores the stored position when the
 * player appears, then records position and duration every 200 ms.
 */
@Composable
private fun SyncPlayerWithState(player: Player?, videoState: PlaybackState.Playing, screenMode: ScreenMode) {
    LaunchedEffect(player) {
        // A newly created player starts from the progress already stored in the state, e.g. where
        // the other screen-mode copy stopped.
        player?.seekTo(videoState.progress.position)
    }
    // Poll the playback position while the player is shown
    LaunchedEffect(Unit) {
        // The loop only ends when this composable leaves composition and the effect is cancelled
        // at delay().
        while (true) {
            if (player != null) {
                // Duration is C.TIME_UNSET until the media has loaded. Skipping that case keeps
                // the last stored progress instead of recording an unknown length.
                // Only the copy that shows the video writes, so the row behind full screen cannot
                // overwrite the progress of the full-screen player, paused or not.
                if (player.duration != C.TIME_UNSET && videoState.isFullScreen == (screenMode == ScreenMode.FullScreen)) {
                    videoState.progress = SeekInfo(player.currentPosition, player.duration)
                }
            }
            delay(200L)
        }
    }
}

/**
 * Renders one part either as a tappable thumbnail or, once a player exists, as the video with
 * custom controls. The same part can be rendered twice, once in Normal and once in FullScreen
 * mode, sharing videoState. Each copy creates and releases its own ExoPlayer.
 */
@Composable
private fun VideoPlayer(
    videoState: PlaybackState.Playing,
    videoModeFunc: PlaybackState,
    screenMode: ScreenMode,
    dataSourceFactory: DefaultHlsDataSourceFactory,
    onClose: () -> Unit,
    onFullScreenChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    var player by remember { mutableStateOf<ExoPlayer?>(null) }

    // Stop this player when another part takes over
    LaunchedEffect(videoModeFunc) {
        // Pausing here lets the listener set isPlaying to false, so only the part that became
        // current keeps playing.
        if (videoModeFunc.isOtherPart(videoState.part)) {
            player?.pause()
        }
    }
    // Show controls while paused, hide them a while after playback starts
    LaunchedEffect(videoState.isPlaying, videoState.showControls) {
        if (!videoState.isPlaying) {
            // A paused part that is no longer current does not pop its controls back up.
            if (videoModeFunc.isCurrentPart(videoState.part)) {
                videoState.showControls = true
            }
        } else {
            delay(5000L)
            videoState.showControls = false
        }
    }
    // Starts at 16:9 (about 1.78) until the thumbnail or the video reports its real size.
    var aspectRatio by remember { mutableFloatStateOf(16f / 9f) }
    val listener = remember {
        object : Player.Listener {
            /**
             * Every play and pause, including those from other screens, is mirrored into the
             * shared state. Starting playback also makes this part current through onClose.
             */
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                videoState.isPlaying = isPlaying
                if (isPlaying) {
                    onClose()
                }
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                // For a 1920x1080 frame this gives about 1.78. A 0x0 size gives NaN, which is
                // ignored so the last ratio stays.
                val ratio = videoSize.width.toFloat() / videoSize.height
                if (!ratio.isNaN()) {
                    aspectRatio = ratio
                }
            }
        }
    }
    // Only the player that matches the current screen mode keeps playing
    LaunchedEffect(videoState.isFullScreen, screenMode) {
        if (videoState.isPlaying && player == null) {
            player = buildPlayer(
                context,
                videoState.lesson,
                videoState.part,
                dataSourceFactory,
                listener
            ).apply {
                playWhenReady = videoState.isPlaying
            }
        }
        // In full screen the FullScreen copy seeks to the shared progress and plays while the
        // Normal copy pauses. Outside full screen the roles swap. Each call is skipped when this
        // copy has no player yet.
        if (videoState.isFullScreen) {
            if (screenMode != ScreenMode.Normal) {
                player?.seekTo(videoState.progress.position)
                player?.play()
            } else {
                player?.pause()
            }
        } else if (screenMode != ScreenMode.FullScreen) {
            player?.seekTo(videoState.progress.position)
            player?.play()
        } else {
            player?.pause()
        }
    }
    // First tap creates and starts the player. A tap while playing only reveals the controls, and
    // a tap while paused resumes.
    val onClick: () -> Unit = {
        if (player == null) {
            player = buildPlayer(
                context,
                videoState.lesson,
                videoState.part,
                dataSourceFactory,
                listener
            ).apply {
                playWhenReady = true
            }
        } else if (videoState.isPlaying) {
            videoState.showControls = true
        } else {
            player?.play()
        }
    }
    // The caller's modifier goes on the clickable container, so the full-screen copy's fillMaxSize
    // applies to the whole tap area.
    val clickModifier = modifier.debounceClick(onClick)
    val videoModifier = Modifier
        .fillMaxWidth()
        .aspectRatio(aspectRatio)
        .clip(RoundedCornerShape(2.dp))
    // Copied into a local so the null check smart-casts and the AndroidView factory captures a
    // fixed instance.
    val currentPlayer = player
    if (currentPlayer == null) {
        Column(modifier = clickModifier) {
            LoadImage(
                partThumbnailPath(videoState.lesson.id, videoState.part.id),
                videoModifier,
                renderContent = object : ThemeColors {
                    override val loadingContent: @Composable BoxScope.() -> Unit = {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                    // The thumbnail's own size sets the placeholder ratio, e.g. 1280x720 gives
                    // 1.78. A zero height is skipped so no division by zero reaches aspectRatio.
                    override val loadedContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Success) -> Unit = { state ->
                        val painter = state.painter
                        val size = painter.intrinsicSize
                        if (size.height > 0f) {
                            aspectRatio = size.width / size.height
                        }
                        Image(
                            painter = painter,
                            contentDescription = null,
                            modifier = Modifier.matchParentSize(),
                            contentScale = ContentScale.Crop
                        )
                    }
                    // A failed thumbnail draws nothing, leaving only the title row below.
                    override val errorContent: @Composable BoxScope.(AsyncImagePainter.State.Error) -> Unit = {}
                }
            )
            Box(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = videoState.part.title,
                    modifier = Modifier.align(Alignment.CenterStart)
                )
                Text(
                    text = videoState.part.duration,
                    modifier = Modifier.align(Alignment.CenterEnd)
                )
            }
        }
    } else {
        // Called only when a player exists, so polling never starts for a thumbnail.
        SyncPlayerWithState(player = currentPlayer, videoState = videoState, screenMode = screenMode)
        Box(modifier = clickModifier) {
            AndroidView(
                factory = {
                    PlayerView(context).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        // Zoom mode fills the rounded frame and crops whatever does not fit the
                        // view's ratio.
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        this.player = currentPlayer
                        // The built-in controller is off because the Row below supplies play, seek
                        // and full-screen controls.
                        useController = false
                    }
                },
                modifier = videoModifier
            )
            // The player is released when this branch leaves composition, e.g. the row scrolls out
            // of the LazyColumn or the full-screen overlay closes.
            DisposableEffect(Unit) {
                onDispose {
                    currentPlayer.release()
                }
            }
            AnimatedVisibility(
                visible = videoState.showControls,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .animateEnterExit(enter = scaleIn(), exit = scaleOut())
                        .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.6f)),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (videoState.isPlaying) {
                        ActionIconButton(Icons.Filled.Pause, { player?.pause() }, Modifier.size(48.dp))
                    } else {
                        ActionIconButton(Icons.Filled.PlayArrow, { player?.play() }, Modifier.size(48.dp))
                    }
                    // While dragging, the slider shows the local value so the 200 ms progress
                    // writes do not pull the thumb back. The seek happens once on release.
                    var sliderPosition by remember { mutableStateOf(videoState.progress.progress) }
                    var isDragging by remember { mutableStateOf(false) }
                    Slider(
                        value = if (isDragging) sliderPosition else videoState.progress.progress,
                        onValueChange = {
                            isDragging = true
                            sliderPosition = it
                        },
                        modifier = Modifier.weight(1f),
                        valueRange = videoState.progress.toRange(),
                        onValueChangeFinished = {
                            isDragging = false
                            player?.seekTo(sliderPosition.toLong())
                        }
                    )
                    // The button only asks the component to change full screen. The new flag comes
                    // back through the model and showLessonParts before either copy reacts.
                    if (!videoState.isFullScreen) {
                        ActionIconButton(Icons.Outlined.Fullscreen, { onFullScreenChange(true) })
                    } else {
                        ActionIconButton(Icons.Default.FullscreenExit, { onFullScreenChange(false) })
                    }
                }
            }
        }
    }
}

/**
 * Builds the HLS source for one part from a fixed base address plus the part's metadata path. The
 * part id is the media id, and segments are read through the given data source factory.
 */
private fun createMediaSource2(
    currentVideo: VideoLesson,
    currentPart: VideoLessonPart,
    dataSource: HlsDataSourceFactory
): HlsMediaSource = run {
    val assetPath = partMetadataPath(currentVideo.id, currentPart.id)
    val baseUrl = "https://media.example/"
    val fullUrl = "$baseUrl$assetPath"
    HlsMediaSource.Factory(dataSource)
        .createMediaSource(
            MediaItem.Builder()
                .setUri(fullUrl)
                .setMediaId(currentPart.id)
                .build()
        )
}
