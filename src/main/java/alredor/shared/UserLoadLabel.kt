/*
 * Defines the two outcomes of loading the user: not found, or loaded together with its language,
 * theme, UI scale, ad settings and premium-content flag.
 */
package alredor.shared

import alredor.core.AdLoadSettings
import alredor.core.Language
import alredor.shared.model.Profile
import app.settings.Theme

sealed interface UserLoadLabel {

    data object OnUserNotFound : UserLoadLabel
    data class OnUserLoaded(
        val user: Profile,
        val language: Language,
        val theme: Theme,
        val uiScale: Float,
        val adProportion: AdLoadSettings,
        val isPremiumContentAvailable: Boolean,
    ) : UserLoadLabel
}
