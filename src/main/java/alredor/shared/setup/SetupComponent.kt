/*
 * Describes a phone verification component. The UI reads Model from model and sends phone number
 * and SMS code edits through the setters. The host supplies SetupDependencies: it receives
 * SetupEvent values through output and sends SetupOutput values back through input, such as the
 * country chosen after an OnIntentToChooseCountry event.
 */
package alredor.shared.setup

import app.auth2.SignInState
import app.broadcast.ComponentLifecycle
import alredor.api.main.CountryCode
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.Observable

interface SetupComponent : ComponentLifecycle {

    val model: Value<Model>

    fun setSmsCode(smsCode: String)

    fun requestSmsCode()

    fun setPhoneNumber(phoneNumber: String)

    sealed interface SetupEvent {

        data object OnIntentToChooseCountry : SetupEvent

        // Carries the number together with the userId and idToken that eventMapper copies from the
        // store's PhoneNumberVerified event.
        data class OnPhoneNumberVerified(
            val phoneNumber: String,
            val userId: String,
            val idToken: String
        ) : SetupEvent
    }

    /**
     * Input sent into the component, despite the name. inputMapper turns it into a StoreIntent.
     */
    sealed interface SetupOutput {

        data class OnCountrySelected(val countryCode: CountryCode) : SetupOutput
    }

    /**
     * Filled field for field from PhoneVerificationStore.State by stateMapper.
     */
    data class Model(
        val smsCodeLength: Int,
        val phoneNumber: String,
        val smsCode: String,
        val authState: SignInState,
        val selectedCountry: CountryCode,
        val availableCountries: List<CountryCode>
    )

    interface SetupDependencies {

        val output: Consumer<SetupEvent>

        val input: Observable<SetupOutput>
    }

}
