/*
 * Bundles one sync upload: an optional token and user, plus lists of feed views, reactions, poll
 * votes and ad events.
 */
package alredor.api.main.sync

import kotlinx.serialization.Serializable
import alredor.api.main.feed.FeedPollVoteRequest
import alredor.api.main.feed.FeedReactionRequest
import alredor.api.main.feed.FeedViewRequest

/**
 * No property has a default value, so decoding expects every field to be present.
 */
@Serializable
public data class SyncRequest(
    public val fmcToken: String?,
    public val user: UserDto?,
    public val feedViews: List<FeedViewRequest>,
    public val feedReactions: List<FeedReactionRequest>,
    public val feedPollVotes: List<FeedPollVoteRequest>,
    public val adEvents: List<AdEventSyncRequest>,
)
