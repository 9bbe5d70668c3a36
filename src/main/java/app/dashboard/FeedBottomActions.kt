package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import alredor.database.model.UserReactionData
import app.compose.base.localizedString
import app.resources.LocalizedStrings
import feed.Entry

/**
 * The row under a channel post card: reactions (their total count, filled while the user has
 * reacted), views, and share. The feed data classes expose their reactions as days, the user's own
 * reaction as note and the view count as timestamp.
 */
@Composable
fun feedBottomActions(
    feedItem: Entry,
    onReact: () -> Unit,
    onShare: () -> Unit,
) {
    val reactionCount = feedItem.days.sumOf { (it as UserReactionData).count }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        SuggestionChip(
            onClick = onReact,
            label = {
                val label = localizedString(LocalizedStrings.mainStrings.reactions)
                Text(if (reactionCount > 0) "$label $reactionCount" else label, maxLines = 1)
            },
            icon = {
                if (feedItem.note != null) {
                    Icon(Icons.Filled.Favorite, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                } else {
                    Icon(Icons.Outlined.FavoriteBorder, contentDescription = null)
                }
            }
        )
        // The views chip only shows the count.
        SuggestionChip(
            onClick = {},
            label = { Text(feedItem.timestamp.toString(), maxLines = 1) },
            icon = { Icon(Icons.Outlined.Visibility, contentDescription = null) }
        )
        SuggestionChip(
            onClick = onShare,
            label = { Text(localizedString(LocalizedStrings.calendarStringsDefault.shareLabel()), maxLines = 1) },
            icon = { Icon(Icons.Outlined.Share, contentDescription = null) }
        )
    }
}
