/*
 * Builds the question feed screen from the component's state, mixes ads into the loaded questions
 * and shows them under a search bar that collapses as the list scrolls. The list state and the app
 * bar state are both saved under the current query, so each query keeps its own scroll position
 * and bar offset. The bar's offset moves in two ways: through the Scaffold's nested scroll
 * connection when the list scrolls, and through a drag on the bar itself. When a drag ends,
 * settleAppBarOffset flings the offset and then snaps it fully open or fully collapsed.
 */
package question

import ads.compose.SyncAdPreloadsWithListState
import ads.compose.LocalAdFeedState
import ads.compose.rememberAdFeedState
import analytics.LogScreen
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.animateTo
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import app.navigation.Screen
import app.backpress.handleListBackPress
import feed.FeedQuestionData
import app.questionlist.QuestionsComponent
import app.settings.UiState
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import kotlinx.coroutines.launch
import app.compose.base.AppLocals.adLoadSettings as LocalAdLoadSettings
import app.compose.base.AppLocals.bottomNavigationController as LocalSystemBarsController
import kotlin.math.abs
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuestionListContent(
    component: QuestionsComponent,
    modifier: Modifier = Modifier,
) {
    LogScreen("View question")

    // subscribeAsState turns the component's Decompose value into Compose state, so each new model
    // recomposes this screen.
    val model by component.state.subscribeAsState()

    LocalSystemBarsController.current.SystemBarsColor()

    // Keying by the query gives a new query a fresh list starting at item 0. A null query and an
    // empty query share the same saved state.
    val listState = rememberLazyListState(model.query.orEmpty())
    // One interaction source is shared by the floating button and the snackbar content.
    val interactionSource = remember { MutableInteractionSource() }

    handleListBackPress(listState)

    // Uses the same query key as the list, so the bar's offset is saved and restored together with
    // the list position.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState(model.query.orEmpty()))

    // The feed starts empty and is filled by the effect below. The key function casts every item
    // to FeedQuestionData and uses its id.
    val adFeedState = rememberAdFeedState(
        emptyList(),
        Screen.Questions.INSTANCE,
        { _: Int, item: Any -> (item as FeedQuestionData).id },
        LocalAdLoadSettings.current,
        frequency = 1,
    )

    // Keeps the ad feed in step with the loaded questions
    LaunchedEffect(model.data) {
        val uiState = model.data
        // Any state other than Loaded, such as loading or failure, clears the feed to an empty
        // list.
        adFeedState.updateFeed(if (uiState is UiState.Loaded) uiState.data as List<Any> else emptyList())
    }

    SyncAdPreloadsWithListState(adFeedState, listState)

    // Everything inside the Scaffold can read adFeedState through LocalAdFeedState.
    CompositionLocalProvider(LocalAdFeedState provides adFeedState) {
        // The nested scroll connection passes the list's scroll deltas to scrollBehavior, which
        // moves the bar's height offset.
        Scaffold(
            modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                TopAppBarScrollBehaviour(scrollBehavior = scrollBehavior, pinned = false) {
                    QuestionSearchBar(component)
                }
            },
            snackbarHost = { ListSnackbarContent(interactionSource, component.state.subscribeAsState(), listState) },
            floatingActionButton = {
                val coroutineScope = rememberCoroutineScope()
                if (listState.firstVisibleItemIndex > 0) {
                    // Shown only after the list has scrolled past its first item. Tapping it
                    // animates the list back to index 0.
                    FloatingActionButton(
                        onClick = { coroutineScope.launch { listState.animateScrollToItem(0) } },
                        interactionSource = interactionSource,
                    ) {
                        Icon(imageVector = Icons.Default.KeyboardArrowUp, contentDescription = null)
                    }
                }
            },
        ) { paddingValues ->
            AdWrappedList(
                state = listState,
                adFeedState = adFeedState,
                contentPadding = paddingValues,
                onLastItem = { if (model.canLoadMore) component.loadMoreFeedItems() },
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = MaterialTheme.colorScheme.background),
            ) { question: FeedQuestionData ->
                QuestionContent(
                    feedItem = question,
                    onClick = { component.clickView(question) },
                    onReact = { component.react(question) },
                    onShare = { component.share(question) },
                    modifier = Modifier.padding(
                        horizontal = 8.dp,
                        vertical = 4.dp
                    )
                )
            }
        }
    }
}

/**
 * Lays out the app bar so that it shrinks with the scroll offset of [scrollBehavior],
 * or keeps the full height when [pinned].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopAppBarScrollBehaviour(
    scrollBehavior: TopAppBarScrollBehavior,
    pinned: Boolean,
    content: @Composable () -> Unit,
) {
    // Density converts the 56.dp default height to pixels.
    val density = LocalDensity.current
    // Holds the default height in pixels until the first measurement, for example 154 px at a
    // density of 2.75. After that it holds the measured height of the bar.
    var appBarHeight by remember { mutableStateOf(with(density) { 56.dp.toPx() }) }

    // The app bar may scroll away by its whole measured height
    SideEffect {
        // Sets the limit to the negative bar height, so a 154 px bar gives an offset range from 0
        // to -154. The comparison means the state is written only when the height has changed.
        if (scrollBehavior.state.heightOffsetLimit != -appBarHeight) {
            scrollBehavior.state.heightOffsetLimit = -appBarHeight
        }
    }

    // The offset is never positive, so the visible height shrinks from full size. For example, 154
    // plus an offset of -60 gives 94.
    val height = appBarHeight + scrollBehavior.state.heightOffset

    Layout(
        content = {
            Box(
                modifier = Modifier
                    .layoutId("appbar")
                    .onSizeChanged { size ->
                        if (!pinned && scrollBehavior.state.heightOffset == 0f) {
                            // The height is recorded only while the bar is unpinned and fully
                            // expanded. This stops a partly collapsed size from being stored as
                            // the bar's full height.
                            appBarHeight = size.height.toFloat()
                        }
                    }
            ) {
                content()
            }
        },
        modifier = Modifier
            .draggable(
                state = rememberDraggableState { delta ->
                    scrollBehavior.state.heightOffset += delta
                },
                orientation = Orientation.Vertical,
                onDragStopped = { velocity ->
                    settleAppBarOffset(
                        scrollBehavior.state,
                        velocity,
                        scrollBehavior.flingAnimationSpec,
                        scrollBehavior.snapAnimationSpec,
                    )
                },
            )
            .clipToBounds(),
    ) { measurables, constraints ->
        val placeable = measurables.first { it.layoutId == "appbar" }.measure(constraints)
        // The Box keeps its full measured size, but the layout reports only the shrunk height.
        // clipToBounds then hides the part of the bar below that height. A pinned bar takes the
        // maximum height allowed by the constraints.
        val layoutHeight = if (!pinned) height.roundToInt() else constraints.maxHeight
        layout(constraints.maxWidth, layoutHeight) {
            placeable.place(0, 0)
        }
    }
}

/** Remembers a [LazyListState] that is saved separately for each [key]. */
@Composable
fun rememberLazyListState(
    key: String,
    initialFirstVisibleItemIndex: Int = 0,
    initialFirstVisibleItemScrollOffset: Int = 0,
): LazyListState {
    // A change of key throws away the old state and creates a new one from the initial values.
    // LazyListState.Saver keeps the position across recreation of the screen.
    return rememberSaveable(key, saver = LazyListState.Saver) {
        LazyListState(initialFirstVisibleItemIndex, initialFirstVisibleItemScrollOffset)
    }
}

/** Remembers a [TopAppBarState] that is saved separately for each [key]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberTopAppBarState(
    key: String,
    initialHeightOffsetLimit: Float = -Float.MAX_VALUE,
    initialHeightOffset: Float = 0f,
    initialContentOffset: Float = 0f,
): TopAppBarState {
    // The very low default limit stays in place until TopAppBarScrollBehaviour sets it to the
    // negative measured bar height.
    return rememberSaveable(key, saver = TopAppBarState.Saver) {
        TopAppBarState(initialHeightOffsetLimit, initialHeightOffset, initialContentOffset)
    }
}

/**
 * Flings the app bar offset with [velocity] and then snaps it fully open or collapsed.
 * Returns the velocity that was left over.
 */
@OptIn(ExperimentalMaterial3Api::class)
private suspend fun settleAppBarOffset(
    state: TopAppBarState,
    velocity: Float,
    flingAnimationSpec: DecayAnimationSpec<Float>?,
    snapAnimationSpec: AnimationSpec<Float>?,
): Velocity {
    // collapsedFraction is the offset divided by the limit. Below 0.01 the bar counts as open, and
    // at exactly 1 it counts as closed, so there is nothing to settle.
    if (state.collapsedFraction < 0.01f || state.collapsedFraction == 1f) {
        return Velocity.Zero
    }
    var remainingVelocity = velocity
    // A fling runs only when a decay spec exists and the speed is above 1 pixel per second.
    if (flingAnimationSpec != null && abs(velocity) > 1f) {
        var lastValue = 0f
        // Animates a value that starts at 0 and decays. Each frame's change is added to the bar's
        // offset.
        AnimationState(initialValue = 0f, initialVelocity = velocity)
            .animateDecay(flingAnimationSpec) {
                val delta = value - lastValue
                val initialHeightOffset = state.heightOffset
                state.heightOffset = initialHeightOffset + delta
                // TopAppBarState clamps heightOffset between the limit and 0. The amount consumed
                // is how far the offset really moved.
                val consumed = abs(initialHeightOffset - state.heightOffset)
                lastValue = value
                remainingVelocity = this.velocity
                // Stop once the app bar can't follow the fling any further
                if (abs(delta - consumed) > 0.5f) {
                    cancelAnimation()
                }
            }
    }
    // A snap runs only when a snap spec exists and the bar is still between fully open and fully
    // closed.
    if (snapAnimationSpec != null && state.heightOffset < 0f && state.heightOffset > state.heightOffsetLimit) {
        // Snaps to the nearer end. With a limit of -154 and an offset of -100, the fraction is
        // about 0.65, so the bar collapses to -154.
        AnimationState(initialValue = state.heightOffset).animateTo(
            if (state.collapsedFraction < 0.5f) 0f else state.heightOffsetLimit,
            animationSpec = snapAnimationSpec,
        ) {
            state.heightOffset = value
        }
    }
    // The draggable's onDragStopped callback ignores this returned velocity.
    return Velocity(0f, remainingVelocity)
}
