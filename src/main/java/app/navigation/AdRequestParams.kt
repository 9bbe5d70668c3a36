package app.navigation

import alredor.core.UserSex
import alredor.shared.model.ProfilePlace

/**
 * Targeting for one ad request: the width in dp (-1 when unknown), the theme behind the ad, the
 * user's sex and place.
 */
data class AdRequestParams(
    val width: Int,
    val isDarkMode: Boolean,
    val gender: UserSex,
    val place: ProfilePlace?,
)
