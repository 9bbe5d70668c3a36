/*
 * Defines a store whose intent and label types are `Nothing`, so callers can only read `State`.
 */
package alredor.shared.app

import alredor.core.AdLoadSettings
import alredor.core.Language
import alredor.shared.model.Profile
import app.settings.Theme
import com.arkivanov.mvikotlin.core.store.Store

interface AppStore : Store<Nothing, AppStore.State, Nothing> {

    /**
     * `newsShown` is the only field with a default, which is true, so code that builds a state
     * without it gets true.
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
