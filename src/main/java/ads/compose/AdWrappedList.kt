/*
 * Decides whether a profile sees feed ads and builds the AdFeedState that places ads among feed
 * items. rememberAdFeedState reads the current profile, turns showAds's result into the ad
 * spacing, and ties renderer cleanup to the lifetime of the state.
 */
package ads.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import kotlin.time.Duration.Companion.hours
import kotlinx.datetime.Clock
import app.compose.base.AppLocals
import alredor.core.AdLoadSettings
import alredor.core.Language
import alredor.shared.model.Profile
import app.navigation.Screen
import app.settings.Languages

private val adLanguages = listOf(
    Languages.russianCode
)
/**
 * A country in this list makes a profile eligible for ads in showAds, just as a listed language
 * does.
 */
private val excludedCountryCodes = listOf("UZ", "RU", "KZ", "KG", "KR", "TJ", "TR", "SA")

val LocalAdFeedState = compositionLocalOf<AdFeedState> { error("feed list not initialized") }

val secondaryFeedList = compositionLocalOf<AdFeedState> { error("feed list not initialized") }

val tertiaryFeedList = compositionLocalOf<AdFeedState> { error("feed list not initialized") }

private fun Profile.isAdLanguage() = adLanguages.contains(language)

/**
 * Example: a profile without premium, created a day ago, with the Russian language code qualifies
 * whatever its country.
 */
fun showAds(user: Profile) =
    !user.isPremiumAvailable && !user.isNewProfile() && (user.isAdLanguage() || user.isExcludedCountry())

// True for profiles created within the last three hours.
private fun Profile.isNewProfile() =
    createdAt > Clock.System.now().minus(3.hours).toEpochMilliseconds()

private fun Profile.isExcludedCountry() = excludedCountryCodes.contains(countryCode)

@Composable
fun rememberAdFeedState(
    list: List<FeedItem>,
    adPlace: Screen,
    key: (index: Int, item: Any) -> Any,
    adLoadSettings: AdLoadSettings,
    frequency: Int = adLoadSettings.feedAdFrequency,
    initialIndex: Int = adLoadSettings.feedAdInitialIndex,
): AdFeedState {
    val profile = AppLocals.profile.current
    // The state is rebuilt only when language or premium availability changes; other changes, such
    // as a new list or the profile ageing past three hours, keep the state built with the earlier
    // values.
    val state = remember(profile.language, profile.isPremiumAvailable) {
        // An adSpacing of 0 is how ad-free profiles are passed; frequency applies only when
        // showAds is true.
        AdFeedState(
            feedList = list,
            adPlace = adPlace,
            adLoadSettings = adLoadSettings,
            key = key,
            adSpacing = if (showAds(profile)) frequency else 0,
            startOffset = initialIndex,
        )
    }
    // Keyed on the state, so loaded renderers are destroyed on each rebuild and when this call
    // leaves composition.
    DisposableEffect(state) {
        onDispose {
            // Only loaded ad items hold renderers, and the safe call skips those whose renderer is
            // still null.
            state.items.filterIsInstance<FeedItem.AdItem.LoadedAdItem>().forEach {
                it.renderer.value?.onDestroy()
            }
        }
    }
    return state
}
