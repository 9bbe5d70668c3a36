/*
 * Immutable feed screen snapshot: only user and isPremiumAccount lack defaults, so a fresh State
 * starts with calculation Loading, an empty feed, nothing loading and canLoadMore true.
 */
package app.event

import alertsettings.CalcState
import app.shared.UpdateState
import alredor.core.AppUser
import alredor.core.UserPlace

data class State(
    val user: AppUser,
    val hasExcuse: Boolean = false,
    val places: List<UserPlace> = emptyList(),
    val calculation: CalcState = CalcState.Loading,
    val feedList: List<FeedListItem> = emptyList(),
    val isLoadingMore: Boolean = false,
    val canLoadMore: Boolean = true,
    val isNotificationsDisabled: Boolean = false,
    val promotionContact: String? = null,
    val isPremiumAccount: Boolean,
    val showProVersionHint: Boolean = false,
    val updateAvailableStatus: UpdateState = UpdateState.NoUpdate,
)
