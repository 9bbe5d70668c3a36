/*
 * Draws the post screen for a PostView2 from its bindings and sends user actions back to the
 * component. The model is read as Compose state. Its post field picks one of three bodies: a
 * centred spinner for NoData, a message with a retry button for LoadError, and the scrollable post
 * for LoadedPost. The top bar shows the channel name only after the post has loaded, while back
 * and share are present in every state. Links in the post text are routed to the component by
 * their entity tag.
 */
package app.post.ui

import alredor.core.ImageSize
import analytics.LogScreen
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.backpress.ActionShareButton
import app.backpress.NavBackButton
import app.backpress.RichText
import app.backpress.loadSizedImage
import app.compose.base.AppLocals.bottomNavigationController as LocalBottomBarController
import app.compose.base.localizedString
import app.dashboard.ChannelInfoContent
import app.post.LoadResult
import app.post.PostView2
import app.resources.LocalizedStrings
import com.arkivanov.decompose.extensions.compose.subscribeAsState

/**
 * One user post opened from the community feed: its channel, photo and whole text, with back and
 * share in the top bar. NoData is the state before the post has loaded.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ViewUserPostContent(
    component: PostView2,
    modifier: Modifier = Modifier
) {
    LogScreen("View user post")
    // subscribeAsState turns the component's Value into Compose State, so each new model
    // recomposes the parts that read it.
    val model by component.bindings.subscribeAsState()
    LocalBottomBarController.current.HideBottomBarEffect()

    // Scaffold supplies innerPadding for the top bar. Every body below applies it through
    // contentModifier, so nothing is drawn under the bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = {
                    val result = model.post
                    if (result is LoadResult.LoadedPost) Text(result.post.channelInfo.name, maxLines = 1)
                },
                navigationIcon = { NavBackButton(onClick = component::onBackClick) },
                actions = { ActionShareButton(onClick = component::onShareClick) }
            )
        }
    ) { innerPadding ->
        val contentModifier = Modifier.padding(innerPadding).fillMaxSize()
        // The same model.post value is read in the title and here, so the title and the body
        // always show the same load state.
        when (val result = model.post) {
            // Any NoData state shows the spinner, whether or not a load is in progress.
            LoadResult.NoData -> {
                Box(contentModifier, contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }

            // Title and button texts are looked up through localizedString, so they follow the
            // app's language.
            LoadResult.LoadError -> {
                Column(
                    contentModifier,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(localizedString(LocalizedStrings.mainStrings.loadError))
                    // Retry goes to the component, and the screen does not change the state
                    // itself.
                    Button(onClick = component::onRetryClick) {
                        Text(localizedString(LocalizedStrings.mainStrings.retry))
                    }
                }
            }

            is LoadResult.LoadedPost -> {
                val post = result.post
                // verticalScroll comes before the horizontal padding, so the whole column scrolls,
                // padded edges included. spacedBy puts 6.dp between items but adds no gap at the
                // top or bottom.
                Column(
                    contentModifier.verticalScroll(rememberScrollState()).padding(horizontal = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // The channel name, username and id come straight from the loaded post.
                    ChannelInfoContent(post.channelInfo.name, post.channelInfo.username, post.channelId)
                    // Posts without a photo skip the image. With FillWidth the image spans the
                    // full width and keeps its aspect ratio.
                    post.photoId?.let {
                        loadSizedImage(id = it, size = ImageSize.Size4X, modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
                    }
                    // onLinkClick receives the entity tag and its value. PHONE goes to
                    // onPhoneClicked, LINK and TEXT_LINK both open the value as a link, and any
                    // other tag is ignored.
                    RichText(
                        text = post.content,
                        modifier = Modifier.fillMaxWidth(),
                        entities = post.entities,
                        onLinkClick = { tag, value ->
                            when (tag) {
                                "PHONE" -> component.onPhoneClicked(value)
                                "LINK", "TEXT_LINK" -> component.openLink(value)
                            }
                        }
                    )
                }
            }
        }
    }
}
