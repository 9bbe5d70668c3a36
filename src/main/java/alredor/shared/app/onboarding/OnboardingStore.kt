/*
 * Declares the onboarding store contract. State holds an optional user that defaults to null.
 * Intents toggle three notification kinds or finish, and OnDone is the only label the store can
 * publish.
 */
package alredor.shared.app.onboarding

import com.arkivanov.mvikotlin.core.store.Store
import alredor.core.AppUser
import alredor.shared.app.onboarding.OnboardingStore.Intent2
import alredor.shared.app.onboarding.OnboardingStore.Label
import alredor.shared.app.onboarding.OnboardingStore.State

interface OnboardingStore : Store<Intent2, State, Label> {

    data class State(
        val user: AppUser? = null,
    )

    sealed interface Intent2 {
        data object OnDone : Intent2
        data object OnToggleFeedNotification : Intent2
        data object OnToggleNewsNotification : Intent2
        data object OnTogglePrayerNotification : Intent2
    }

    sealed interface Label {
        data object OnDone : Label
    }
}
