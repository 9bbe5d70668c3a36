/*
 * Renders a feed poll as an elevated card with the channel header, the poll's title2 text, one
 * outlined button per option and the shared bottom action row. A tap anywhere on the column calls
 * homeView.openFeedItem with the poll. Each option button's click handler is a
 * PollOptionClickLambda built from homeView, the poll and that option. The react chip calls
 * homeView.hideFeedItem and the share chip calls homeView.shareItem, both with this poll.
 */
package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.base.debounceClick
import app.event.HomeView
import feed.FeedPollData

/**
 * The poll card: channel, question and one button per option with its vote count. A tap on an
 * option votes for it; a tap on the card opens the poll.
 */
@Composable
fun ChannelListItem(poll: FeedPollData, homeView: HomeView) {
    ElevatedCard(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        Column(
            modifier = Modifier.fillMaxWidth().debounceClick { homeView.openFeedItem(poll) }.padding(4.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            // The channel's username fills the handle line under the name.
            ChannelInfoContent(
                channelName = poll.channelInfo.name,
                channelNumber = poll.channelInfo.username,
                channelId = poll.channelId,
            )
            Text(poll.title2, modifier = Modifier.padding(horizontal = 8.dp))
            poll.options.forEach { option ->
                OutlinedButton(
                    onClick = PollOptionClickLambda(homeView, poll, option),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)
                ) {
                    // An option the user voted for gets a check-mark prefix, and weight(1f) lets
                    // the description take the free width so the vote count sits at the button's
                    // end.
                    Text(if (option.votedByMe) "✓ ${option.description}" else option.description, modifier = Modifier.weight(1f))
                    Text(option.voteCount.toString())
                }
            }
            feedBottomActions(
                feedItem = poll,
                onReact = { homeView.hideFeedItem(poll) },
                onShare = { homeView.shareItem(poll) }
            )
        }
    }
}
