/*
 * Drives the phone-verification step of setup with an MVIKotlin store. Intents come from the
 * public methods and from the bound input stream and go to an executor. The executor works with
 * two objects taken from the phone delegate and turns their results into messages for a pure
 * reducer or into labels for the output. On bootstrap it starts three coroutines: one loads the
 * country list, one collects phone numbers offered by the controller, and one watches the sign-in
 * state. Store state leaves as the model through stateMapper, and labels leave through
 * eventMapper.
 */
package alredor.shared.setup

import app.auth2.SignInState
import app.broadcast.DependencyScope
import app.core.support.toStateSource
import app.measure.fetchCountryCodes
import app.measure.fetchIpGeoLocation
import app.resources.FileUtils
import app.resources.LocalizedStrings
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.okio.decodeFromBufferedSource
import alredor.api.main.CountryCode
import alredor.api.main.IpGeoLocation
import alredor.shared.setup.PhoneVerificationStore.StoreEvent
import alredor.shared.setup.PhoneVerificationStore.StoreIntent
import alredor.shared.setup.PhoneVerificationStore.State
import okio.buffer

internal class PhoneVerificationComponentImpl(
    componentContext: DependencyScope,
    dependencies: SetupComponent.SetupDependencies
) : SetupComponent,
    DependencyScope by componentContext,
    SetupComponent.SetupDependencies by dependencies {

    // --- Data Models ---

    private sealed interface PhoneVerificationMsg {
        data class OnCountryCodeChanged(val countryCode: CountryCode) : PhoneVerificationMsg

        data class OnInitialDataLoaded(
            val smsCodeLength: Int,
            val selectedCountry: CountryCode,
            val countries: List<CountryCode>
        ) : PhoneVerificationMsg

        data class OnPhoneAuthStateChanged(val state: SignInState) : PhoneVerificationMsg

        data class OnPhoneNumberChanged(val phoneNumber: String) : PhoneVerificationMsg
    }

    // --- Executor ---

    private inner class PhoneVerificationExecutor :
        CoroutineExecutor<StoreIntent, Unit, State, PhoneVerificationMsg, StoreEvent>() {

        /**
         * The SimpleBootstrapper calls this once with Unit. The three jobs run concurrently in the
         * executor scope, so a long-lived collector never delays the others, and no order between
         * them is guaranteed.
         */
        override fun executeAction(action: Unit) {
            scope.launch { loadInitialData() }
            scope.launch { submitPhone() }
            scope.launch { observePhoneAuth() }
        }

        override fun executeIntent(intent: StoreIntent) {
            when (intent) {
                is StoreIntent.OnCountryCodeSelected -> {
                    dispatch(PhoneVerificationMsg.OnCountryCodeChanged(intent.code))
                }
                is StoreIntent.OnVerifyPhoneNumber -> {
                    // Updates the phone object and the store state in the same way as the
                    // collector in submitPhone, so a typed number and an offered number are
                    // handled alike.
                    secondaryStore.setPhoneNumber(intent.phoneNumber)
                    dispatch(PhoneVerificationMsg.OnPhoneNumberChanged(intent.phoneNumber))
                }
                is StoreIntent.OnChangeSmsCode -> {
                    // Reads the number last dispatched to state. An SMS code sent before any
                    // number was set or offered is therefore paired with the phoneNumber of the
                    // initial State().
                    val phoneNumber = state().phoneNumber
                    secondaryStore.setCode(phoneNumber, intent.smsCode)
                }
                is StoreIntent.OnIntentToChooseCountry -> {
                    publish(StoreEvent.OnIntentToChooseCountry)
                }
            }
        }

        private suspend fun loadInitialData() {
            // This fetch has no fallback, so location may stay null for the rest of the method.
            val location: IpGeoLocation? =
                errorHandler.executeSafely {
                    apiClient.fetchIpGeoLocation()
                }

            // Falls back to the bundled country list when it can't be fetched
            val countryCodes = errorHandler.executeSafely {
                // A null result from executeSafely selects the bundled country list resource
                // instead.
                apiClient.fetchCountryCodes()
            } ?: FileUtils.readRawResource(LocalizedStrings.getMainStrings().countryCodes).buffer().use {
                Json.Default.decodeFromBufferedSource<List<CountryCode>>(it)
            }

            // With a null location the comparison is against null. Whenever find returns nothing,
            // CountryCode.getDefault() is used.
            val selectedCountry = countryCodes
                .find { it.code == location?.country?.code }
                ?: CountryCode.getDefault()

            val smsCodeLength = secondaryStore.attempts

            // The list and the selection go out in one message, so state never holds a selection
            // taken from a different list.
            dispatch(
                PhoneVerificationMsg.OnInitialDataLoaded(
                    smsCodeLength = smsCodeLength,
                    selectedCountry = selectedCountry,
                    countries = countryCodes
                )
            )
        }

        private suspend fun submitPhone() {
            primaryStore.requestPhoneNumberHint()
            // collectLatest keeps this job alive for as long as the store's scope lives. Every
            // non-null number, such as one picked from the hint, goes to the phone object and to
            // state.
            primaryStore.phoneNumber.filterNotNull().collectLatest { phoneNumber ->
                secondaryStore.setPhoneNumber(phoneNumber)
                dispatch(PhoneVerificationMsg.OnPhoneNumberChanged(phoneNumber))
            }
        }

        private suspend fun observePhoneAuth() {
            // A SignedIn state is only published as a label and is never reduced. As a result,
            // authState in State keeps the last non-SignedIn value.
            secondaryStore.state.collectLatest { phoneAuthState ->
                if (phoneAuthState is SignInState.SignedIn) {
                    publish(
                        StoreEvent.PhoneNumberVerified(
                            idToken = phoneAuthState.idToken,
                            userId = phoneAuthState.userId,
                            phoneNumber = phoneAuthState.phoneNumber
                        )
                    )
                } else {
                    dispatch(PhoneVerificationMsg.OnPhoneAuthStateChanged(phoneAuthState))
                }
            }
        }
    }

    // --- Reducer ---

    private object PhoneVerificationReducer : Reducer<State, PhoneVerificationMsg> {
        /**
         * Each message replaces only its own fields and leaves the rest of State as it was.
         */
        override fun State.reduce(msg: PhoneVerificationMsg): State =
            when (msg) {
                is PhoneVerificationMsg.OnInitialDataLoaded -> copy(
                    smsCodeLength = msg.smsCodeLength,
                    selectedCountry = msg.selectedCountry,
                    availableCountries = msg.countries
                )
                is PhoneVerificationMsg.OnCountryCodeChanged -> copy(
                    selectedCountry = msg.countryCode
                )
                is PhoneVerificationMsg.OnPhoneAuthStateChanged -> copy(authState = msg.state)
                is PhoneVerificationMsg.OnPhoneNumberChanged -> copy(phoneNumber = msg.phoneNumber)
            }
    }

    // --- Store Holder ---

    private class PhoneVerificationStoreHolder(
        component: PhoneVerificationComponentImpl
    ) : PhoneVerificationStore,
        Store<StoreIntent, State, StoreEvent> by component.storeFactory.create(
            name = "PhoneVerificationStore",
            initialState = State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = { component.PhoneVerificationExecutor() },
            reducer = PhoneVerificationReducer
        )

    /**
     * Lazy, so the phone delegate is only touched when an executor job or intent first needs these
     * objects.
     */
    private val primaryStoreLazy = lazy { phoneDelegate.controller }
    private val secondaryStoreLazy = lazy { phoneDelegate.phone }

    private val primaryStore get() = primaryStoreLazy.value
    private val secondaryStore get() = secondaryStoreLazy.value

    /**
     * getStore keeps the holder in the instance keeper and creates it only when none is stored
     * there. The executor factory builds an inner executor so that it can reach this component's
     * stores.
     */
    private val store: PhoneVerificationStore =
        instanceKeeper.getStore { PhoneVerificationStoreHolder(this) }

    /**
     * Declared before init and model because Kotlin initializes properties in textual order. The
     * binding and model read store and stateFlow, so these must already be set.
     */
    private val stateFlow = store
        .toStateSource()
        .map(stateMapper)

    init {
        // The bindings are active from lifecycle create to destroy. Input values become intents
        // through inputMapper, and store labels become output values through eventMapper.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            input.map(inputMapper) bindTo store
            store.labels.map(eventMapper) bindTo output
        }
    }

    override val model: Value<SetupComponent.Model> = stateFlow

    /**
     * The executor stores the number both in the phone object and in state.
     */
    override fun setPhoneNumber(phoneNumber: String) {
        store.accept(StoreIntent.OnVerifyPhoneNumber(phoneNumber))
    }

    override fun requestSmsCode() {
        store.accept(StoreIntent.OnIntentToChooseCountry)
    }

    /**
     * Call this after a number has reached state through setPhoneNumber or a hint, because the
     * executor pairs the code with that number.
     */
    override fun setSmsCode(smsCode: String) {
        store.accept(StoreIntent.OnChangeSmsCode(smsCode))
    }
}
