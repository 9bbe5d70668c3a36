/*
 * Renders a feed user post as an elevated card. The channel header, optional photo and content
 * come from the nested post data, while the tap, react and bottom-row data use the wrapper itself.
 * A tap calls homeView.openFeedItem with the wrapper and react calls homeView.hideFeedItem with
 * it. Share is an AdSelectLambda built from homeView and the inner post data.
 */
package app.dashboard

import alredor.core.ImageSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.backpress.loadSizedImage
import app.compose.base.debounceClick
import app.event.HomeView
import feed.FeedUserPostData

/**
 * The user post card: channel, photo if any, the start of the text and the bottom actions; share
 * shares the post as a quote. A tap opens the post.
 */
@Composable
fun userPostCard(post: FeedUserPostData, homeView: HomeView) {
    // post.post is read once into data, so every field below comes from the same inner object.
    val data = post.post
    ElevatedCard(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        Column(
            modifier = Modifier.fillMaxWidth().debounceClick { homeView.openFeedItem(post) }.padding(4.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            ChannelInfoContent(
                channelName = data.channelInfo.name,
                channelNumber = data.channelInfo.username,
                channelId = data.channelId,
            )
            // Without a photoId no image row is drawn; with one, the Size4X image fills the width.
            data.photoId?.let { photoId ->
                loadSizedImage(id = photoId, size = ImageSize.Size4X, modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
            }
            // Content longer than seven lines is cut with an ellipsis.
            Text(data.content, modifier = Modifier.padding(horizontal = 8.dp), maxLines = 7, overflow = TextOverflow.Ellipsis)
            feedBottomActions(
                feedItem = post,
                onReact = { homeView.hideFeedItem(post) },
                onShare = AdSelectLambda(homeView, data)
            )
        }
    }
}
