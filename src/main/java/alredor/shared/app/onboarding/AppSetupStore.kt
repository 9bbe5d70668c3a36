package alredor.shared.app.onboarding

import com.arkivanov.mvikotlin.core.store.Store

/**
 * The store that finishes onboarding: its only intent saves the stored user as set up and then
 * publishes SetupFinished.
 */
internal interface AppSetupStore : Store<AppSetupStore.AppSetupEvent, Unit, AppSetupStore.Label> {

    sealed interface AppSetupEvent {
        data object OnAppSetupFinished : AppSetupEvent
    }

    sealed interface Label {
        data object SetupFinished : Label
    }
}
