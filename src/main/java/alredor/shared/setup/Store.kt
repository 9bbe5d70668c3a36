package alredor.shared.setup

import app.auth2.SignInState
import alredor.api.main.CountryCode

interface PhoneVerificationStore :
    com.arkivanov.mvikotlin.core.store.Store<PhoneVerificationStore.StoreIntent, PhoneVerificationStore.State, PhoneVerificationStore.StoreEvent> {
    sealed interface StoreEvent {

        data object OnIntentToChooseCountry : StoreEvent

        data class PhoneNumberVerified(
            val phoneNumber: String,
            val userId: String,
            val idToken: String
        ) : StoreEvent
    }

    /**
     * Of these, only OnCountryCodeSelected is produced by inputMapper from component input.
     */
    sealed interface StoreIntent {

        data object OnIntentToChooseCountry : StoreIntent

        data class OnCountryCodeSelected(val code: CountryCode) : StoreIntent

        data class OnChangeSmsCode(val smsCode: String) : StoreIntent

        data class OnVerifyPhoneNumber(val phoneNumber: String) : StoreIntent
    }

    /**
     * A fresh State has a blank phone number and code, smsCodeLength 0, SignInState.Idle,
     * CountryCode.getDefault() selected and no available countries.
     */
    data class State(
        val phoneNumber: String = "",
        val smsCode: String = "",
        val smsCodeLength: Int = 0,
        val authState: SignInState = SignInState.Idle,
        val selectedCountry: CountryCode = CountryCode.getDefault(),
        val availableCountries: List<CountryCode> = listOf()
    )
}
