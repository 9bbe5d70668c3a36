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
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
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
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import alredor.shared.app.community.CommunityComponent
import app.compose.base.AdPlaceholder
import app.compose.base.AppLocals.adLoadSettings as LocalAdLoadSettings
import app.compose.base.LocalBottomBarController
import app.compose.base.localizedString
import app.compose.base.rememberDoubleClickState
import analytics.LogScreen
import app.resources.LocalizedStrings
import app.dashboard.LinkedPostPreview
import app.dashboard.PostHeader
import app.dashboard.ReadMoreButton
import app.dashboard.collapseParagraphBreaks
import app.ads.AdPlacement
import ads.compose.AdContent
import app.ads.compose.AdFeedEffect
import app.ads.compose.FeedItem
import app.ads.compose.LocalAdFeedState
import app.ads.compose.rememberAdFeedState
import feed.UserPostData
import app.settings.UiState
import app.settings.formatCount
import app.settings.formatViews
import app.backpress.AppIcon
import app.backpress.LinkifiedText
import app.backpress.ListScrollEffect
import app.backpress.NavBackButton
import app.backpress.ToolbarIconButton

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun CommunityFeedContent(
    component: CommunityComponent,
    modifier: Modifier = Modifier
) {

    LogScreen("Community feed")
    val state by component.state.subscribeAsState()

    // Called on every composition so the bottom bar stays hidden while this screen is shown.
    LocalBottomBarController.current.Hide()

    val listState = rememberLazyListState()

    // Shared with the floating button so the hint can flash it from outside.
    val interactionSource = remember { MutableInteractionSource() }
    var isHintDismissed by remember { mutableStateOf(false) }

    ListScrollEffect(listState)

    // Any scroll sets the flag, including the nudge below, so the hint runs at most once per
    // composition of this screen.
    LaunchedEffect(listState.isScrollInProgress) {
        if (listState.isScrollInProgress) isHintDismissed = true
    }

    // If the user hasn't scrolled after 20 seconds, nudge the list and flash the scroll button
    LaunchedEffect(Unit) {
        delay(20000L)
        // The flag is checked after the wait because a scroll during those 20 seconds sets it.
        if (isHintDismissed) return@LaunchedEffect
        listState.animateScrollBy(200f)
        // A synthetic press and release on the shared interaction source shows the button's
        // pressed ripple without calling its onClick; the release must carry the same Press
        // instance to end it.
        val press = PressInteraction.Press(Offset(0.5f, 0.5f))
        interactionSource.emit(press)
        delay(100L)
        interactionSource.emit(PressInteraction.Release(press))
    }

    // The nested scroll connection must be attached to the Scaffold, or the top bar never
    // collapses while the list scrolls.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()

    // adInterval = 1 and AdPlacement.Community decide where ads sit between posts; each post's key
    // is its id.
    val adListState = rememberAdFeedState(
        initial = emptyList(),
        config = AdPlacement.Community,
        key = { _: Int, item: UserPostData -> item.id },
        adSettings = LocalAdLoadSettings.current,
        adInterval = 1
    )

    // Keyed on the feed state, so every new state replaces the items; Loading and Error both clear
    // the list to empty.
    LaunchedEffect(state.communityFeedState) {
        val feedState = state.communityFeedState
        val data = if (feedState is UiState.Loaded) feedState.data else emptyList()
        adListState.setItems(data)
    }

    AdFeedEffect(adListState, listState)

    // Provided around the Scaffold so every composable below can reach this ad feed state.
    CompositionLocalProvider(LocalAdFeedState provides adListState) {
        Scaffold(
            modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                TopAppBar(
                    title = { Text(localizedString(LocalizedStrings.mainStrings.community)) },
                    navigationIcon = {
                        NavBackButton(onClick = component::onNavigateBack)
                    },
                    actions = {
                        ToolbarIconButton(Icons.Outlined.Add, component::onClickAdUserPost)
                    },
                    scrollBehavior = scrollBehavior
                )
            },
            floatingActionButton = {
                val feedState = state.communityFeedState
                if (feedState is UiState.Loaded && feedState.data.isNotEmpty()) {
                    // The scope lives only while the button is shown, that is while the loaded
                    // feed has posts.
                    val scope = rememberCoroutineScope()
                    FloatingActionButton(
                        onClick = {
                            scope.launch {
                                // Targets two items past the first visible one, capped at
                                // totalItemsCount; with the first visible item at index 3 the list
                                // scrolls to index 5.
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
            when (val feedState = state.communityFeedState) {
                UiState.Loading -> {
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
                    LazyColumn(
                        modifier = contentModifier,
                        state = listState,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Items come from the ad feed rather than feedState.data, so indices here
                        // count ad entries as well as posts.
                        itemsIndexed(adListState.items) { index, item ->
                            when (item) {
                                is FeedItem.Ad.Loading -> AdPlaceholder()

                                is FeedItem.Ad.Loaded -> {
                                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                        AdContent(
                                            item,
                                            Modifier.animateItemPlacement().padding(horizontal = 8.dp)
                                        )
                                    }
                                }

                                is FeedItem.Content -> {
                                    // The cast holds only while the ad feed is filled solely with
                                    // UserPostData, as setItems is above; any other payload throws
                                    // ClassCastException.
                                    val post = item.data as UserPostData
                                    // Counts the post as viewed if it is still on screen after 2 seconds
                                    LaunchedEffect(Unit) {
                                        delay(2000L)
                                        if (listState.layoutInfo.visibleItemsInfo.any { it.key == post.id }) {
                                            component.onPostViewed(post)
                                        }
                                    }
                                    PostContent(
                                        post = post,
                                        onClick = { component.onClickPost(post) },
                                        onReactionsClick = { component.onClickReactions(post) },
                                        onLink = { link -> component.onClickLink(post, link) },
                                        onPhone = { phone -> component.onClickPhone(post, phone) },
                                        onShareClick = { component.onClickShare(post) },
                                        modifier = Modifier.padding(horizontal = 8.dp)
                                    )
                                    // LaunchedEffect(Unit) runs once each time this item enters
                                    // composition, so loadMore is requested once per appearance
                                    // and only while canLoadMore is true.
                                    if (index == feedState.data.lastIndex && state.canLoadMore) {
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
                        // Shows the sum of all reaction counts; with no reactions only the label
                        // is shown.
                        Text(formatCount(post.reactions.sumOf { it.count }), maxLines = 1)
                    }
                }
            },
            modifier = Modifier.padding(horizontal = 2.dp),
            icon = {
                if (post.myReaction != null) {
                    AppIcon(Icons.Filled.Favorite, tint = MaterialTheme.colorScheme.primary)
                } else {
                    AppIcon(Icons.Outlined.FavoriteBorder)
                }
            }
        )
        // The views chip does nothing when tapped and only shows the count.
        SuggestionChip(
            onClick = {},
            label = { Text(formatViews(post.views), maxLines = 1) },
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
    // Shared by the Column and the text, so a tap on the text shows the Column's ripple.
    val interactionSource = remember { MutableInteractionSource() }
    var isOverflowing by remember { mutableStateOf(false) }

    // Posts with a linked post get 3 lines instead of 6, leaving room for the preview; recomputed
    // only when linkedPostId changes.
    val maxLines = remember(post.linkedPostId) {
        if (post.linkedPostId != null) 3 else 6
    }

    // Clicks go through doubleClickState, which also sets whether the Column is clickable at all.
    Column(
        modifier = modifier.clickable(
            enabled = doubleClickState.isEnabled,
            interactionSource = interactionSource,
            indication = rememberRipple(),
            onClick = { doubleClickState.click { onClick() } }
        )
    ) {
        PostHeader(post.author.name, post.author.avatar, post.createdAt)
        LinkifiedText(
            text = collapseParagraphBreaks(post.content),
            modifier = Modifier.fillMaxWidth(),
            entities = post.entities,
            maxLines = maxLines,
            onTextLayout = { isOverflowing = it.hasVisualOverflow },
            onClick = onClick,
            onTagClick = { tag, value ->
                when (tag) {
                    "PHONE" -> onPhone(value)
                    "LINK", "TEXT_LINK" -> onLink(value)
                    else -> onClick()
                }
            },
            interactionSource = interactionSource
        )
        if (isOverflowing) {
            ReadMoreButton(onClick = onClick)
        }
        post.linkedPostId?.let { LinkedPostPreview(it) }
        FeedBottomActions(post, onReactionsClick, onShareClick)
    }
}
