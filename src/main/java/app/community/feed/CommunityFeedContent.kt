/*
 * Renders the community feed: a scaffold with a collapsing top bar, a scroll-down button and a
 * lazy list that mixes user posts with ads. Each new feed value from the component's models is
 * pushed into an ad feed state, and the list renders that state's items rather than the raw posts.
 * One LazyListState is shared by the list, the scroll button, the back-press handler, the ad
 * preload sync and the 20-second scroll hint, while one interaction source lets the hint flash the
 * button. Post rows report a view after two seconds on screen and request more posts once the last
 * loaded post is composed.
 */
package app.community.feed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import alredor.shared.app.community.CommunityComponent
import app.compose.base.EmptyContent
import app.compose.base.AppLocals.adLoadSettings as LocalAdLoadSettings
import app.compose.base.AppLocals.bottomNavigationController as LocalBottomBarController
import app.compose.base.localizedString
import app.compose.base.rememberDoubleClickState
import analytics.LogScreen
import app.resources.LocalizedStrings
import app.dashboard.ChannelInfoContent
import app.navigation.Screen
import alredor.core.ImageSize
import ads.compose.AdContent
import ads.compose.SyncAdPreloadsWithListState
import ads.compose.FeedItem
import ads.compose.LocalAdFeedState
import ads.compose.rememberAdFeedState
import feed.UserPostData
import app.settings.UiState
import app.backpress.AppIcon
import app.backpress.RichText
import app.backpress.handleListBackPress
import app.backpress.loadSizedImage
import app.backpress.NavBackButton
import app.backpress.ActionButton

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun CommunityFeedContent(
    component: CommunityComponent,
    modifier: Modifier = Modifier
) {

    LogScreen("Community feed")
    // Reads the component's models as Compose state, so every new model recomposes this screen;
    // state.feed and state.canLoadMore below both come from it.
    val state by component.models.subscribeAsState()

    LocalBottomBarController.current.HideBottomBarEffect()

    val listState = rememberLazyListState()

    // Passed to the floating button so the scroll hint can emit presses into it and show the
    // button's press indication without a real touch.
    val interactionSource = remember { MutableInteractionSource() }
    // Only ever set to true here and never reset.
    var isHintDismissed by remember { mutableStateOf(false) }

    handleListBackPress(listState)

    // Keyed on isScrollInProgress, so it restarts on each start or stop of scrolling; the first
    // scroll of any kind marks the hint as dismissed.
    LaunchedEffect(listState.isScrollInProgress) {
        if (listState.isScrollInProgress) isHintDismissed = true
    }

    // If the user hasn't scrolled after 20 seconds, nudge the list and flash the scroll button
    LaunchedEffect(Unit) {
        delay(20000L)
        // Skips the nudge if any scroll happened during the 20 seconds; the nudge's own
        // animateScrollBy also counts as a scroll, so the hint runs at most once.
        if (isHintDismissed) return@LaunchedEffect
        // Scrolls down by 200 pixels.
        listState.animateScrollBy(200f)
        // The press offset is in pixels relative to the button, so the indication starts near its
        // top-left corner.
        val press = PressInteraction.Press(Offset(0.5f, 0.5f))
        interactionSource.emit(press)
        delay(100L)
        // The release must carry the same Press instance, or the indication stays in the pressed
        // state.
        interactionSource.emit(PressInteraction.Release(press))
    }

    // Top bar collapses as content scrolls down and returns on any upward scroll; it only sees
    // those scrolls through the nestedScroll connection on the Scaffold below.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()

    // frequency = 1 and Screen.CommunityFeed decide where ads sit between posts; each post's key
    // is its id.
    val adListState = rememberAdFeedState(
        list = emptyList(),
        adPlace = Screen.CommunityFeed.INSTANCE,
        key = { _: Int, item: Any -> (item as UserPostData).postId.id },
        adLoadSettings = LocalAdLoadSettings.current,
        frequency = 1
    )

    LaunchedEffect(state.feed) {
        val feedState = state.feed
        @Suppress("UNCHECKED_CAST")
        val data = if (feedState is UiState.Loaded) feedState.data as List<Any> else emptyList()
        // Idle and Error both become an empty list, so ad slots are cleared whenever the feed
        // leaves the Loaded state.
        adListState.updateFeed(data)
    }

    SyncAdPreloadsWithListState(adListState, listState)

    // Descendants such as AdContent that read LocalAdFeedState get this same instance.
    CompositionLocalProvider(LocalAdFeedState provides adListState) {
        Scaffold(
            modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                TopAppBar(
                    title = { Text(localizedString(LocalizedStrings.mainStrings.community)) },
                    navigationIcon = {
                        NavBackButton(onClick = component::dismiss)
                    },
                    actions = {
                        ActionButton(Icons.Outlined.Add, component::addPost)
                    },
                    scrollBehavior = scrollBehavior
                )
            },
            floatingActionButton = {
                val feedState = state.feed
                if (feedState is UiState.Loaded && (feedState.data as List<*>).isNotEmpty()) {
                    // The scope belongs to this branch, so hiding the button, for example when the
                    // feed reloads, cancels any scroll it started.
                    val scope = rememberCoroutineScope()
                    FloatingActionButton(
                        onClick = {
                            scope.launch {
                                // Jumps two items past the first visible one, ads included, but
                                // not past the item count: with item 8 first and 9 items, the
                                // target 10 becomes 9.
                                listState.animateScrollToItem(
                                    (listState.firstVisibleItemIndex + 2)
                                        .coerceAtMost(listState.layoutInfo.totalItemsCount)
                                )
                            }
                        },
                        interactionSource = interactionSource
                    ) {
                        AppIcon(Icons.Filled.KeyboardArrowDown)
                    }
                }
            }
        ) { innerPadding ->
            val contentModifier = Modifier.padding(innerPadding)
            // Any other UiState subtype renders nothing in the content area.
            when (val feedState = state.feed) {
                UiState.Idle -> {
                    Box(contentModifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }

                is UiState.Error -> {
                    Box(contentModifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(LocalizedStrings.string(LocalizedStrings.mainStrings.loadError))
                    }
                }

                is UiState.Loaded -> {
                    // Spacing of 12 dp applies between posts and ad slots alike, since both are
                    // list items.
                    LazyColumn(
                        modifier = contentModifier,
                        state = listState,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Items come from the ad feed state, not from feedState.data, so indices
                        // include ad slots; stable keys let animateItem track ads as items shift.
                        itemsIndexed(adListState.items, key = { _, item -> item.key }) { index, item ->
                            when (item) {
                                is FeedItem.AdItem.Empty -> EmptyContent()

                                is FeedItem.AdItem.LoadedAdItem -> {
                                    // Only ad rows get animateItem, so only they animate on
                                    // insertion or reordering.
                                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                        AdContent(
                                            item,
                                            Modifier.animateItem().padding(horizontal = 8.dp)
                                        )
                                    }
                                }

                                is FeedItem.Item -> {
                                    // The cast holds only while the ad feed is filled solely with
                                    // UserPostData, as updateFeed is above; any other payload throws
                                    // ClassCastException.
                                    val post = item.value as UserPostData
                                    // Counts the post as viewed if it is still on screen after 2 seconds
                                    LaunchedEffect(Unit) {
                                        delay(2000L)
                                        // This matches only because the key lambda given to
                                        // rememberAdFeedState makes a post's list key its
                                        // postId.id. Leaving and re-entering composition restarts
                                        // the effect, so scrolling away and back can call viewPost
                                        // again.
                                        if (listState.layoutInfo.visibleItemsInfo.any { it.key == post.postId.id }) {
                                            component.viewPost(post)
                                        }
                                    }
                                    PostContent(
                                        post = post,
                                        onClick = { component.openComments(post) },
                                        onReactionsClick = { component.reactToPost(post) },
                                        onLink = { link -> component.clickLink(post, link) },
                                        onPhone = { phone -> component.clickPhone(post, phone) },
                                        onShareClick = { component.sharePost(post) },
                                        modifier = Modifier.padding(horizontal = 8.dp)
                                    )
                                    // Uses equality with the last loaded post, so only the final
                                    // post's row asks for more; if loadMore appends posts, the new
                                    // last post repeats this when it is composed.
                                    if (post == (feedState.data as List<*>).lastOrNull() && state.canLoadMore) {
                                        LaunchedEffect(Unit) { component.loadMore() }
                                    }
                                }

                                else -> {}
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }
}

/**
 * Shows three chips under a post: reactions, view count and share, spread across the full width.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FeedBottomActions(
    post: UserPostData,
    onReactionsClick: () -> Unit,
    onShareClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        SuggestionChip(
            onClick = onReactionsClick,
            label = {
                Row(horizontalArrangement = Arrangement.spacedBy(3.dp)) {
                    Text(localizedString(LocalizedStrings.mainStrings.reactions))
                    if (post.reactions.isNotEmpty()) {
                        // Shows the total over all reaction types, so reactions with counts 3 and
                        // 5 show "8"; with no reactions the number is omitted.
                        Text(post.reactions.sumOf { it.count }.toString(), maxLines = 1)
                    }
                }
            },
            modifier = Modifier.padding(horizontal = 2.dp),
            icon = {
                if (post.reactionByMe != null) {
                    // The filled, primary-tinted heart marks that the current user has reacted;
                    // any non-null reactionByMe counts.
                    AppIcon(Icons.Filled.Favorite, tint = MaterialTheme.colorScheme.primary)
                } else {
                    AppIcon(Icons.Outlined.FavoriteBorder)
                }
            }
        )
        // The view chip is display only; clicking it does nothing.
        SuggestionChip(
            onClick = {},
            label = { Text(post.viewCount.toString(), maxLines = 1) },
            modifier = Modifier.padding(horizontal = 2.dp),
            icon = { AppIcon(Icons.Outlined.Visibility) }
        )
        SuggestionChip(
            onClick = onShareClick,
            label = { Text(localizedString(LocalizedStrings.mainStrings.share)) },
            modifier = Modifier.padding(horizontal = 2.dp),
            icon = { AppIcon(Icons.Outlined.Share) }
        )
    }
}

/**
 * Lays out one post: channel header, rich text, optional read-more button, optional photo and the
 * action chips, with the whole column clickable.
 */
@Composable
private fun PostContent(
    post: UserPostData,
    onClick: () -> Unit,
    onReactionsClick: () -> Unit,
    onLink: (String) -> Unit,
    onPhone: (String) -> Unit,
    onShareClick: () -> Unit,
    modifier: Modifier = Modifier
) {

    val doubleClickState = rememberDoubleClickState()
    // Shared by the column's clickable and RichText, so both report into one interaction stream
    // and one ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Updated after each text layout from hasVisualOverflow, so it turns true only when the line
    // limit truncates the text.
    var isOverflowing by remember { mutableStateOf(false) }

    // Posts with a photo get 3 lines instead of 6, leaving room for the photo; recomputed
    // only when photoId changes.
    val maxLines = remember(post.photoId) {
        if (post.photoId != null) 3 else 6
    }

    // The column is clickable only while doubleClickState.isEnabled, and each click is routed
    // through handleClick before onClick runs.
    Column(
        modifier = modifier.clickable(
            enabled = doubleClickState.isEnabled,
            interactionSource = interactionSource,
            indication = ripple(),
            onClick = { doubleClickState.handleClick { onClick() } }
        )
    ) {
        ChannelInfoContent(post.channelInfo.name, post.channelInfo.username, post.channelId)
        // Link tags choose the callback: PHONE goes to onPhone, LINK and TEXT_LINK to onLink, and
        // any other tag falls back to onClick.
        RichText(
            text = collapseParagraphBreaks(post.content),
            modifier = Modifier.fillMaxWidth(),
            entities = post.entities,
            maxLines = maxLines,
            onTextLayout = { isOverflowing = it.hasVisualOverflow },
            onClick = onClick,
            onLinkClick = { tag, value ->
                when (tag) {
                    "PHONE" -> onPhone(value)
                    "LINK", "TEXT_LINK" -> onLink(value)
                    else -> onClick()
                }
            },
            interactionSource = interactionSource
        )
        if (isOverflowing) {
            // Its onClick is the same one that opens the comments.
            ReadMoreButton(onClick = onClick)
        }
        post.photoId?.let {
            // FillWidth scales the photo to the full width and keeps its aspect ratio, so its
            // height follows the image.
            loadSizedImage(id = it, size = ImageSize.Size4X, modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
        }
        FeedBottomActions(post, onReactionsClick, onShareClick)
    }
}
