/*
 * Connects SetupComponent to PhoneVerificationStore. stateMapper copies State into Model,
 * eventMapper converts StoreEvent into SetupEvent, and inputMapper converts SetupOutput into
 * StoreIntent. Each when covers every subtype of a sealed interface, so adding a subtype makes its
 * mapping fail to compile until a branch is added.
 */
package alredor.shared.setup

import app.broadcast.DependencyScope

// Maps the store state to the component model.
val stateMapper: (PhoneVerificationStore.State) -> SetupComponent.Model = {
    SetupComponent.Model(
        smsCodeLength = it.smsCodeLength,
        phoneNumber = it.phoneNumber,
        smsCode = it.smsCode,
        authState = it.authState,
        selectedCountry = it.selectedCountry,
        availableCountries = it.availableCountries,
    )
}

// Maps store events to component events.
val eventMapper: (PhoneVerificationStore.StoreEvent) -> SetupComponent.SetupEvent = {
    when (it) {
        is PhoneVerificationStore.StoreEvent.OnIntentToChooseCountry -> SetupComponent.SetupEvent.OnIntentToChooseCountry
        is PhoneVerificationStore.StoreEvent.PhoneNumberVerified -> SetupComponent.SetupEvent.OnPhoneNumberVerified(it.phoneNumber, it.userId, it.idToken)
    }
}

// Maps component input to store intents.
val inputMapper: (SetupComponent.SetupOutput) -> PhoneVerificationStore.StoreIntent = {
    when (it) {
        is SetupComponent.SetupOutput.OnCountrySelected -> PhoneVerificationStore.StoreIntent.OnCountryCodeSelected(it.countryCode)
    }
}

/**
 * Returns only the SetupComponent interface, so callers never depend on
 * PhoneVerificationComponentImpl directly.
 */
fun createSetupComponent(
    componentContext: DependencyScope,
    dependencies: SetupComponent.SetupDependencies
): SetupComponent {
    return PhoneVerificationComponentImpl(componentContext, dependencies)
}
