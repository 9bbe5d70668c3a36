/*
 * Holds the mappers that turn onboarding store state into the component model and store labels
 * into component output. It also builds the notification setup component from a context and its
 * dependencies.
 */
package alredor.shared.app.onboarding

import app.broadcast.ComponentContext

object OnboardingFactory {
    val modelMapper: (OnboardingStore.State) -> OnboardingComponent.Model = {
        OnboardingComponent.Model(user = it.user)
    }

    val outputMapper: (OnboardingStore.Label) -> OnboardingComponent.Output = {
        when (it) {
            OnboardingStore.Label.OnDone -> OnboardingComponent.Output.OnNotificationsSetup
        }
    }

    fun create(
        componentContext: ComponentContext, dependencies: OnboardingComponent.Dependencies
    ): OnboardingComponent {
        return NotificationSetupComponentImpl(componentContext, dependencies)
    }
}
