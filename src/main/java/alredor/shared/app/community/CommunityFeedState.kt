package alredor.shared.app.community

import app.settings.UiState

/**
 * The community feed as loaded so far. isLoading stays true while more pages may follow and
 * turns false once an empty page ends the feed.
 */
internal data class CommunityFeedState(
    val feed: UiState = UiState.Idle,
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
)
