/*
 * Exposes a public factory for the onboarding component and keeps the mapper that turns the setup
 * store's finishing label into the onboarding output.
 */
package alredor.shared.app.onboarding

import app.broadcast.ComponentContext

/**
 * The when is exhaustive, so adding a Label case stops compilation until it is mapped here.
 */
private val outputMapper: (AppSetupStore.Label) -> OnBoardingComponent.OnBoardingOutput = {
    when (it) {
        AppSetupStore.Label.SetupFinished -> OnBoardingComponent.OnBoardingOutput.OnFinishSetup
    }
}

public fun createOnBoarding(
    componentContext: ComponentContext,
    dependencies: OnBoardingComponent.OnBoardingDependencies
): OnBoardingComponent {
    return OnBoardingComponentImpl(componentContext, dependencies)
}

internal fun getOutputMapper() = outputMapper
