package app.event

import app.mapping.PrayerCalculation
import app.shared.UpdateState
import alredor.core.AppUser
import alredor.core.UserPlace

/**
 * Only user and isPremiumAccount must be passed; every other field starts empty, false, null or
 * default, except canLoadMore, which starts true.
 */
data class State(
    val user: AppUser,
    val hasExcuse: Boolean = false,
    val places: List<UserPlace> = emptyList(),
    val calculation: PrayerCalculation = PrayerCalculation.Default,
    val feedList: List<AppAdListItem> = emptyList(),
    val isLoadingMore: Boolean = false,
    val canLoadMore: Boolean = true,
    val isNotificationsDisabled: Boolean = false,
    val promotionContact: String? = null,
    val isPremiumAccount: Boolean,
    val showProVersionHint: Boolean = false,
    val updateAvailableStatus: UpdateState = UpdateState.NoUpdate,
)
