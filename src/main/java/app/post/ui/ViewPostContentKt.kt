/*
 * Renders the detail screen of a single post from a PostView component: it subscribes to the
 * component's state and, from the load result and the post's kind, picks the top bar, the bottom
 * ad and the body. ViewPostContent is the entry point and dispatches to one body composable per
 * post kind. The document bodies and the photo ad body build a LazyColumn of a media item, a text
 * item and a blank trailing row, while the question body builds an annotated string with a
 * tappable url. The full-screen video choice is state held in ViewPostContent: the document bodies
 * set it through a callback, and the player is emitted after the Scaffold, with the component told
 * when full screen starts and ends.
 */
package app.post.ui

import ads.compose.AdContent
import ads.compose.FeedItem.AdItem
import app.navigation.ComponentSize
import app.navigation.Screen
import analytics.LogScreen
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.backpress.ActionShareButton
import app.backpress.MaterialClickableText as ClickableText
import app.backpress.NavBackButton
import app.compose.base.EmptyContent
import app.compose.base.AppLocals.bottomNavigationController as LocalBottomNavigationController
import app.compose.base.AppLocals.profile as LocalProfile
import app.compose.base.zeroInsets as NoWindowInsets
import app.compose.base.stringResource
import app.dashboard.playerStateHolder as LocalYoutubePlayerStateHolder
import app.dashboard.YoutubePlayState
import app.dashboard.findYoutubeEntity
import app.post.PostLoadResult
import app.post.PostView
import app.platform.R
import app.resources2.MainResources
import app.resources2.SharedStrings
import dev.icerock.moko.resources.StringResource
import app.resources.localizedString
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import feed.FeedDocumentData
import feed.FeedPollData
import feed.FeedQuestionData
import feed.FeedUserPostData
import feed.PhotoAdData
import alredor.core.Language

/**
 * The top bar, the bottom bar and the body each branch on state.post on their own, so a new post
 * kind must be handled in all three places.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun ViewPostContent(component: PostView, modifier: Modifier = Modifier) {
    LogScreen("View post")
    // Delegating to subscribeAsState recomposes the screen whenever the component publishes a new
    // state value.
    val state by component.state.subscribeAsState()
    // Hides the bottom bar while this screen is in composition and restores it on leaving.
    LocalBottomNavigationController.current.HideBottomBarEffect()
    // Null means no full-screen player; a non-null value, set through the bodies'
    // onSwitchToFullScreenVideo callbacks, is the video the block after the Scaffold renders.
    var fullScreenVideo by remember { mutableStateOf<YoutubePlayState?>(null) }
    // The same scroll behavior is given to the Scaffold's nestedScroll and to the app bar, so
    // scrolling the body's list hides the bar and any scroll back up shows it again.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            when (val result = state.post) {
                is PostLoadResult.NoData -> {}

                is PostLoadResult.LoadError -> {}

                is PostLoadResult.LoadedPost -> {
                    // The title depends on the kind: user posts and documents use the generic post
                    // label, questions use their own title, polls use the poll label, and photo
                    // ads get AdAppBar, which has no share action. NoData and LoadError get no top
                    // bar at all.
                    when (val post = result.post) {
                        is FeedUserPostData -> {
                            PostAppBar(
                                title = stringResource(ResStrings.post),
                                onNavBack = component::onNavBack,
                                onShare = component::onShare,
                                scrollBehavior = scrollBehavior
                            )
                        }

                        is FeedDocumentData -> {
                            PostAppBar(
                                title = stringResource(ResStrings.post),
                                onNavBack = component::onNavBack,
                                onShare = component::onShare,
                                scrollBehavior = scrollBehavior
                            )
                        }

                        is FeedQuestionData -> {
                            PostAppBar(
                                title = post.title,
                                onNavBack = component::onNavBack,
                                onShare = component::onShare,
                                scrollBehavior = scrollBehavior
                            )
                        }

                        is FeedPollData -> {
                            PostAppBar(
                                title = stringResource(ResStrings.poll),
                                onNavBack = component::onNavBack,
                                onShare = component::onShare,
                                scrollBehavior = scrollBehavior
                            )
                        }

                        is PhotoAdData -> {
                            AdAppBar(
                                title = post.title,
                                onNavBack = component::onNavBack,
                                scrollBehavior = scrollBehavior
                            )
                        }
                    }
                }
            }
        },
        bottomBar = {
            val result = state.post
            if (result is PostLoadResult.LoadedPost && result.post !is PhotoAdData) {
                // The banner ad appears only for a loaded post that is not itself a photo ad, so
                // NoData, LoadError and PhotoAdData screens have no bottom bar.
                PostAdContent()
            }
        },
        contentWindowInsets = NoWindowInsets,
    ) { innerPadding ->
        val contentModifier = Modifier
            .consumeWindowInsets(innerPadding)
            .padding(innerPadding)
        // contentModifier consumes the Scaffold's insets and pads by them so the body sits between
        // the bars; the error and loaded branches use it, but EmptyContent is called without it.
        when (val result = state.post) {
            is PostLoadResult.NoData -> {
                EmptyContent()
            }

            is PostLoadResult.LoadError -> {
                Box(
                    modifier = contentModifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = localizedString(ResStrings.error))
                }
            }

            is PostLoadResult.LoadedPost -> {
                val profile = LocalProfile.current
                // The post is shown in its own language, not the user's
                val postProfile = remember(result.post) {
                    // The comparison is between the post's label and the profile's language name;
                    // a copy is made only when they differ. For example, a label of "ar" with a
                    // profile language named "en" gives a copy whose language is Language("ar").
                    // The remember key is result.post, so the result is reused until the post
                    // object changes.
                    if (result.post.label != profile.language.name) {
                        profile.copy(language = Language(result.post.label))
                    } else {
                        profile
                    }
                }
                // Every body composable below reads LocalProfile and therefore sees the post's
                // language instead of the user's.
                CompositionLocalProvider(LocalProfile provides postProfile) {
                    when (val post = result.post) {
                        is FeedUserPostData -> {
                            UserPostDocumentContent(
                                userPost = post,
                                component = component,
                                onSwitchToFullScreenVideo = { fullScreenVideo = it },
                                modifier = contentModifier
                            )
                        }

                        is FeedDocumentData -> {
                            PostDocumentContent(
                                post = post,
                                component = component,
                                onSwitchToFullScreenVideo = { fullScreenVideo = it },
                                modifier = contentModifier
                            )
                        }

                        is FeedQuestionData -> {
                            PostQuestionContent(
                                question = post,
                                component = component,
                                modifier = contentModifier
                            )
                        }

                        is FeedPollData -> {
                            PostPollContent(
                                poll = post,
                                onSelectOption = component::onSelectPollOption,
                                modifier = contentModifier
                            )
                        }

                        is PhotoAdData -> {
                            PhotoAdContent(
                                photoAd = post,
                                component = component,
                                modifier = contentModifier
                            )
                        }
                    }
                }
            }
        }
    }
    // Copying the delegated var into a val lets the null check smart-cast it.
    val video = fullScreenVideo
    if (video != null) {
        val playerStateHolder = LocalYoutubePlayerStateHolder.current
        // A non-null video is shown only when the player holder is available and the video is
        // playing; otherwise nothing is emitted here, even though fullScreenVideo stays set.
        if (playerStateHolder.isAvailable && video.isPlaying) {
            // Keeps the bottom bar hidden while the full-screen player is shown.
            LocalBottomNavigationController.current.HideBottomBarEffect()
            // Keyed on Unit, the effect calls onEnterFullScreenVideo once when this branch enters
            // composition. It calls onExitFullScreenVideo when the branch leaves: when the video
            // is cleared, stops playing or the holder becomes unavailable, or when the screen
            // itself goes away.
            DisposableEffect(Unit) {
                component.onEnterFullScreenVideo()
                onDispose {
                    component.onExitFullScreenVideo()
                }
            }
            playerStateHolder.render(video)
        }
    }
}

/**
 * The caller's modifier, which carries the Scaffold padding, goes on the scrollable text, not on
 * the Column, so the button below sits outside that padding.
 */
@Composable
internal fun PostQuestionContent(
    question: FeedQuestionData,
    component: PostView,
    modifier: Modifier = Modifier
) {
    Column {
        // The string is built during composition because it reads theme colors and localized
        // labels, so it follows theme or locale changes.
        val text = generateQuestionContentEntities(question)
        ClickableText(
            text = text,
            modifier = modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            style = LocalTextStyle.current,
            onClick = { offset ->
                text.getStringAnnotations(offset, offset).firstOrNull()?.let { annotation ->
                    if (annotation.tag == "LINK") {
                        // Only the first annotation at the tapped offset is checked, and the url
                        // is taken from the visible text the span covers, not from the
                        // annotation's item. If the url text spans offsets 40 to 60, a tap at 45
                        // opens text.substring(40, 60).
                        component.openUrl(text.substring(annotation.start, annotation.end))
                    }
                }
            },
        )
        // Aligned to the Column's end, this button hands the search to the component.
        Button(
            onClick = component::onSearchSimilarQuestions,
            modifier = Modifier.align(Alignment.End),
        ) {
            Text(
                text = stringResource(ResStrings.searchSimilarQuestions),
            )
        }
    }
}

/**
 * Same bar as PostAppBar except that it has no share action, which is the one used for photo ads.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdAppBar(
    title: String,
    onNavBack: () -> Unit,
    scrollBehavior: TopAppBarScrollBehavior
) {
    TopAppBar(
        title = {
            Text(text = title)
        },
        navigationIcon = {
            NavBackButton(onClick = onNavBack)
        },
        scrollBehavior = scrollBehavior
    )
}

@Composable
fun PhotoAdContent(
    photoAd: PhotoAdData,
    component: PostView,
    modifier: Modifier = Modifier
) {
    // The items have fixed keys (photo, text, empty_row), so the list keeps each item's state
    // across recompositions; the photo and text items share content types with the document lists.
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        item(key = "photo", contentType = PhotoItemType) {
            // The item scope is passed in as this, so the photo renderer draws inside the
            // LazyColumn item.
            PhotoAdItemLambda(data = photoAd).renderItem(this)
        }
        item(key = "text", contentType = TextItemType) {
            TextItemLambda(data = photoAd, postView = component).renderTextItem(this)
        }
        // An empty Row inside a Surface padded 100dp on top adds blank space after the text item,
        // on top of the 6dp list spacing.
        item(key = "empty_row") {
            Surface(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = 100.dp,
                        bottom = 0.dp,
                    ),
            ) {
                Row { }
            }
        }
    }
}

@Composable
fun PostAdContent() {
    // Remembering the ad item keeps one instance, small-sized and placed on the post view screen,
    // across recompositions, so AdContent gets the same object each time.
    val adState = remember {
        AdItem.LoadedAdItem(
            adsFormat = ComponentSize.SmallSized.INSTANCE,
            adPlace = Screen.PostView.INSTANCE,
        )
    }
    AdContent(
        adItem = adState,
        modifier = Modifier.fillMaxWidth()
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PostAppBar(
    title: String,
    onNavBack: () -> Unit,
    onShare: () -> Unit,
    scrollBehavior: TopAppBarScrollBehavior
) {
    // Shared by user posts, documents, questions and polls; only the title differs between them.
    TopAppBar(
        title = {
            Text(text = title)
        },
        navigationIcon = {
            NavBackButton(onClick = onNavBack)
        },
        actions = {
            ActionShareButton(onClick = onShare)
        },
        scrollBehavior = scrollBehavior
    )
}

@Composable
fun PostDocumentContent(
    post: FeedDocumentData,
    component: PostView,
    onSwitchToFullScreenVideo: (YoutubePlayState) -> Unit,
    modifier: Modifier = Modifier
) {
    // The holder is read outside the LazyColumn because the list's content lambda is not
    // composable.
    val playerStateHolder = LocalYoutubePlayerStateHolder.current
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        val data = post.entities.findYoutubeEntity()

        // A video item replaces the photo only when the player is available and the entities hold
        // a YouTube entity. Otherwise a photo item appears when photoId is set, and with neither
        // the list starts at the text item.
        if (playerStateHolder.isAvailable && data != null) {
            item(key = "video") {
                UserTextItemContent(data, onSwitchToFullScreenVideo, playerStateHolder)(this)
            }
        } else {
            if (post.photoId != null) {
                item(key = "photo", contentType = PhotoItemType) {
                    PostDocumentImageItem(document = post)(this)
                }
            }
        }
        // The text item is always present, whatever media item comes before it.
        item(key = "text", contentType = TextItemType) {
            DocumentItemContent(
                document = post,
                view = component
            )(this)
        }
        item(key = "empty_row") {
            Surface(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = 100.dp,
                        bottom = 0.dp,
                    ),
            ) {
                Row { }
            }
        }
    }
}

@Composable
fun PostPollContent(
    poll: FeedPollData,
    onSelectOption: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // The horizontal padding is added after the caller's modifier, so it stacks inside the
    // Scaffold padding already held in that modifier.
    LazyColumn(
        modifier = modifier.padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The header item takes the whole poll; the options follow as separate items.
        item(key = "question") {
            PollOptionContent(poll)(this)
        }
        // Keys come from each option's uniqueId.id, and LazyColumn rejects duplicate keys, so ids
        // must be unique within a poll. The list index is what reaches onSelectOption: a tap on
        // the third option calls onSelectOption(2).
        itemsIndexed(
            items = poll.options,
            key = { _, it -> it.uniqueId.id },
            contentType = { _, _ -> "option" },
        ) { index, _ ->
            PollOptionItemContent(poll.options) { onSelectOption(index) }(this, index)
        }
    }
}

/**
 * Follows the same video, photo, text and blank-row layout as PostDocumentContent, but reads the
 * inner userPost.post and uses PostImageItem and PostDocumentItem.
 */
@Composable
fun UserPostDocumentContent(
    userPost: FeedUserPostData,
    component: PostView,
    onSwitchToFullScreenVideo: (YoutubePlayState) -> Unit,
    modifier: Modifier = Modifier
) {
    val post = userPost.post
    val playerStateHolder = LocalYoutubePlayerStateHolder.current
    LazyColumn(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        val data = post.entities.findYoutubeEntity()
        if (playerStateHolder.isAvailable && data != null) {
            item(key = "video") {
                UserTextItemContent(data, onSwitchToFullScreenVideo, playerStateHolder)(this)
            }
        } else {
            if (post.photoId != null) {
                item(key = "photo", contentType = PhotoItemType) {
                    PostImageItem(post)(this)
                }
            }
        }
        item(key = "text", contentType = TextItemType) {
            PostDocumentItem(
                post = post,
                view = component
            )(this)
        }
        item(key = "empty_row") {
            Surface(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = 100.dp,
                        bottom = 0.dp,
                    ),
            ) {
                Row { }
            }
        }
    }
}

/**
 * The result reads as: question label and bold question, a blank line, the answer label and the
 * answer, a blank line, the cleric name with a colon, then the author and the linked url on their
 * own lines. With question "Q", answer "A", cleric "C", author "N" and url "u", and assuming the
 * localized labels are "Question" and "Answer", the text is "Question: Q\n\nAnswer: A\n\nC:
 * \nN\nu\n".
 */
@OptIn(ExperimentalTextApi::class)
@Composable
private fun generateQuestionContentEntities(question: FeedQuestionData): AnnotatedString {
    val linkColor = MaterialTheme.colorScheme.primary
    return buildAnnotatedString {
        // The label and the question text share the titleMedium font size; only the question text
        // is bold.
        withStyle(style = SpanStyle(fontSize = MaterialTheme.typography.titleMedium.fontSize)) {
            append(stringResource(ResStrings.question))
            append(": ")
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(question.question)
            }
        }
        append("\n")
        append("\n")
        // The answer label uses the primary color and bold weight, and the answer itself is
        // appended unstyled after it.
        withStyle(style = SpanStyle(color = linkColor, fontWeight = FontWeight.Bold)) {
            append(stringResource(ResStrings.answer))
            append(": ")
        }
        append(question.answer)
        append("\n")
        append("\n")
        // The cleric name gets the same primary bold style as the answer label, and a line break
        // follows it before the author name.
        withStyle(style = SpanStyle(color = linkColor, fontWeight = FontWeight.Bold)) {
            append(question.clericName)
            append(": ")
        }
        append("\n")
        append(question.authorName)
        append("\n")
        // The link text carries its own url as the annotation
        withAnnotation(tag = "LINK", annotation = question.url) {
            withStyle(style = SpanStyle(color = linkColor)) {
                // PostQuestionContent reads the url back from the range this span covers, so the
                // visible text appended here must stay exactly the url.
                append(question.url)
            }
        }
        append("\n")
    }
}

// List content types of the post item kinds.
private const val PhotoItemType = "photo"
private const val TextItemType = "text"

/**
 * The strings of the post screen; question and error reuse the shared labels.
 */
private object ResStrings {
    val post = StringResource(R.string.post)
    val poll = StringResource(R.string.poll)
    val question = SharedStrings.questionLabel
    val answer = StringResource(R.string.answer)
    val searchSimilarQuestions = StringResource(R.string.searchSimilarQuestions)
    /**
     * This error entry is shown through localizedString in the LoadError branch, while the other
     * entries are read through stringResource.
     */
    val error = MainResources.loadError
}
