/*
 * Declares a contract for a user-state component that extends ComponentLifecycle: it reports
 * results as UserEvent values through the output callback, and its Model carries a nullable error.
 */
package alredor.shared

import app.broadcast.ComponentLifecycle
import alredor.core.AdLoadSettings
import alredor.core.Language
import alredor.shared.model.Profile
import app.settings.Theme

interface UserStateContract :
    ComponentLifecycle {

    /**
     * Sealed, so a when over UserEvent is exhaustive with only OnUserLoaded and OnUserNotFound.
     */
    sealed interface UserEvent {
        data class OnUserLoaded(val user: Profile,
                                val language: Language,
                                val theme: Theme,
                                val uiScale: Float,
                                val adProportion: AdLoadSettings, val isPremiumContentAvailable: Boolean) :
            UserEvent

        data object OnUserNotFound : UserEvent
    }

    data class Model(val error: Throwable?)

    interface Dependencies {
        val output: (UserEvent) -> Unit
    }
}
