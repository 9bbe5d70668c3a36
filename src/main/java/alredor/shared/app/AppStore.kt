package alredor.shared.app

import alredor.core.AdLoadSettings
import alredor.core.Language
import alredor.shared.model.Profile
import app.settings.Theme

interface AppStore : r9.e_2 {

    /**
     * newsShown defaults to true, so a State built without it counts news as already shown.
     */
    data class State(
        val user: Profile,
        val appTheme: Theme,
        val language: Language,
        val uiScale: Float,
        val expandMenu: Boolean,
        val isCompassAvailable: Boolean,
        val adSettings: AdLoadSettings,
        val isPremiumAvailable: Boolean,
        val newsShown: Boolean = true
    )

    sealed interface Intent {
    }

}
