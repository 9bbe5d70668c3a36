/*
 * Renders a feed channel document as an elevated card with the channel header, an optional photo,
 * up to seven lines of content and the bottom action row. Its tap, react and share handlers are
 * RemoveEntryAction, ShowEntryAction and HideEntryAction objects, each built from homeView and
 * this document. The card adds no logic of its own around those handlers.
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
import feed.FeedDocumentData

/**
 * The channel document card: channel, photo if any, the start of the text and the bottom actions.
 * A tap opens the document.
 */
@Composable
fun dashboardBody(document: FeedDocumentData, homeView: HomeView) {
    ElevatedCard(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        Column(
            modifier = Modifier.fillMaxWidth().debounceClick(RemoveEntryAction(homeView, document)).padding(4.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            ChannelInfoContent(
                channelName = document.channelInfo.name,
                channelNumber = document.channelInfo.username,
                channelId = document.channelId,
            )
            // The photo row is left out when photoId is null; otherwise the Size4X image fills the
            // width and scales to that width.
            document.photoId?.let { photoId ->
                loadSizedImage(id = photoId, size = ImageSize.Size4X, modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
            }
            // Content longer than seven lines is cut with an ellipsis.
            Text(document.content, modifier = Modifier.padding(horizontal = 8.dp), maxLines = 7, overflow = TextOverflow.Ellipsis)
            feedBottomActions(
                feedItem = document,
                onReact = ShowEntryAction(homeView, document),
                onShare = HideEntryAction(homeView, document)
            )
        }
    }
}
