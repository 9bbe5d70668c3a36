package alredor.shared.setup

import account.fetchCurrentUser
import auth.signUp
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import app.broadcast.DependencyScope
import component.finishApp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import mappers.appUserToProfile
import alredor.api.main.auth.AuthMethods
import alredor.api.main.auth.DeviceData
import alredor.api.main.auth.SignUpRequest
import alredor.api.main.auth.UserData
import alredor.core.defaultUserSettings
import platform.appVersion
import platform.createDeviceId
import platform.deviceModel
import platform.platformInfo
import purchases.isActive
import storage.accessToken
import storage.readAdLoadSettings
import storage.readIsPremium
import storage.readLocation
import storage.readTextScale
import storage.saveTokens
import storage.saveUser
import utils.asValue
import utils.getStore

class SetupPresenter(
    private val componentContext: DependencyScope,
    private val dependencies: SetupView.SetupState
) : SetupView, DependencyScope by componentContext, SetupView.SetupState by dependencies {

    /**
     * Lazy, so the token flow is only requested once the bootstrap action starts collecting it.
     */
    private val firstDependency by lazy {
        flowProvider.fcmTokens()
    }

    private val secondDependency by lazy {
        flowProvider.fcmMessages()
    }

    /**
     * The executor is an inner class, so it reads flowProvider, repositories, messenger and the
     * other members delegated from dependencies.
     */
    private val store = instanceKeeper.getStore {
        object : LoginStore, Store<LoginStore.Intent, LoginStore.LoginState, LoginStore.Label> by storeFactory.create(
            initialState = LoginStore.LoginState(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = { SetupCallbacks() },
            reducer = SetupReducer
        ) {}
    }

    private val models = store.asValue().map(stateToModel)

    init {
        // Input intents and output labels stay bound from creation until destruction, not only
        // while the component is started.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            input.map(inputToIntent) bindTo store
            store.labels.map(labelToOutput) bindTo output
        }
    }

    /**
     * These lifecycle-named callbacks each forward to a sign-in or navigation intent rather than
     * to lifecycle handling.
     */
    override fun onStart() {
        store.accept(LoginStore.Intent.OnSignInAnonymously)
    }

    override fun onStop() {
        finishApp()
    }

    override fun onFinish() {
        store.accept(LoginStore.Intent.OnSelectPhoneVerification)
    }

    override fun onResume() {
        store.accept(LoginStore.Intent.OnSignInViaTelegram)
    }

    override fun getViewState() = models

    override fun onPause() {
        store.accept(LoginStore.Intent.OnSignInViaFacebook)
    }

    override fun onRetry() {
        store.accept(LoginStore.Intent.OnSignInViaEmail)
    }

    private sealed interface LinkStatus {
        data object OnAcceptedFcmFromServer : LinkStatus

        data class OnAuthMethodsLoaded(val methods: AuthMethods) : LinkStatus

        data class OnCountryCodeUpdated(val code: String) : LinkStatus

        data class OnFcmTokenAvailable(val fcmToken: String) : LinkStatus

        data object OnWaitingFcmFromServer : LinkStatus

        data object SignInStarted : LinkStatus

        data object SignInUnsuccessful : LinkStatus
    }

    /**
     * Each message changes exactly one state field. Everything else in the state is carried over
     * unchanged by copy.
     */
    private object SetupReducer : Reducer<LoginStore.LoginState, LinkStatus> {
        override fun LoginStore.LoginState.reduce(msg: LinkStatus): LoginStore.LoginState {
            return when (msg) {
                is LinkStatus.SignInStarted -> copy(isSigningIn = true)
                is LinkStatus.SignInUnsuccessful -> copy(isSigningIn = false)

                is LinkStatus.OnFcmTokenAvailable -> copy(
                    fcmToken = msg.fcmToken
                )

                is LinkStatus.OnCountryCodeUpdated -> copy(
                    countryCode = msg.code
                )

                LinkStatus.OnWaitingFcmFromServer -> copy(isWaitingFcmFromServer = true)
                LinkStatus.OnAcceptedFcmFromServer -> copy(isWaitingFcmFromServer = false)

                is LinkStatus.OnAuthMethodsLoaded -> copy(
                    isTelegramAvailable = msg.methods.isTelegramAvailable
                )
            }
        }
    }

    private inner class SetupCallbacks :
        CoroutineExecutor<LoginStore.Intent, Unit, LoginStore.LoginState, LinkStatus, LoginStore.Label>() {

        /**
         * The bootstrapper runs this once when the store is created. The four coroutines run
         * independently, so the country code, FCM token, FCM messages and profile fetch can arrive
         * in any order.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                dispatch(LinkStatus.OnCountryCodeUpdated(location.countryCode))
            }
            scope.launch {
                firstDependency.collect { token -> dispatch(LinkStatus.OnFcmTokenAvailable(token)) }
            }
            scope.launch {
                // Any message on this flow clears the waiting flag, whatever its content.
                secondDependency.collect { dispatch(LinkStatus.OnAcceptedFcmFromServer) }
            }
            scope.launch {
                downloadProfile()
            }
        }

        override fun executeIntent(intent: LoginStore.Intent) {
            when (intent) {
                LoginStore.Intent.OnSelectPhoneVerification -> {
                    // With no phone number in state, the intent is dropped and no waiting state is
                    // shown.
                    val state = state()
                    val phoneNumber = state.phoneNumber ?: return
                    scope.launch {
                        // The waiting flag is set before the code request. Only a message on
                        // secondDependency clears it.
                        dispatch(LinkStatus.OnWaitingFcmFromServer)
                        messenger.requestCode(phoneNumber, state.fcmToken)
                    }
                }
                LoginStore.Intent.OnSignInViaTelegram -> {
                    // Dispatched before the coroutine so progress shows at once. A successful
                    // fetch leaves isSigningIn true, and only a thrown exception resets it.
                    dispatch(LinkStatus.SignInStarted)
                    scope.launch {
                        try {
                            downloadProfile()
                        } catch (e: Exception) {
                            dispatch(LinkStatus.SignInUnsuccessful)
                        }
                    }
                }
                LoginStore.Intent.OnSignInAnonymously -> {
                    dispatch(LinkStatus.SignInStarted)
                    scope.launch {
                        try {
                            downloadProfile()
                        } catch (e: Exception) {
                            dispatch(LinkStatus.SignInUnsuccessful)
                        }
                    }
                }
                LoginStore.Intent.OnSignInViaEmail -> publish(LoginStore.Label.OpenEmailSignIn)
                is LoginStore.Intent.OnRegister -> {
                    scope.launch {
                        try {
                            invokeSignUpFlow(
                                intent.country,
                                intent.nationalNumber,
                                intent.imei,
                                intent.firstName,
                                intent.lastName,
                                intent.email,
                                intent.countryCode
                            )
                        } catch (e: Exception) {
                            dispatch(LinkStatus.SignInUnsuccessful)
                        }
                    }
                }
                LoginStore.Intent.OnSignInViaFacebook -> {
                    dispatch(LinkStatus.SignInStarted)
                    scope.launch {
                        try {
                            downloadProfile()
                        } catch (e: Exception) {
                            dispatch(LinkStatus.SignInUnsuccessful)
                        }
                    }
                }
                else -> Unit
            }
        }

        private suspend fun invokeSignUpFlow(
            country: String,
            nationalNumber: String,
            imei: String,
            firstName: String,
            lastName: String,
            email: String,
            countryCode: String
        ) {
            // The arguments are positional, so their order must match the UserData constructor.
            val userData = UserData(
                firstName,
                lastName,
                country,
                nationalNumber,
                imei,
                email,
                countryCode,
                defaultUserSettings(),
                null
            )

            // Reuses the stored device id or creates and stores a new one
            val deviceData = DeviceData(
                repositories.appStore.let { appStore ->
                    appStore.getString("DEVICE_ID").first() ?: createDeviceId().also { id ->
                        appStore.putString("DEVICE_ID", id)
                    }
                },
                deviceModel(),
                platformInfo(),
                appVersion()
            )

            val tokens = dispatchers.signUp(
                SignUpRequest(userData, deviceData)
            ).data

            // The tokens must be saved before downloadProfile, which returns early when the stored
            // access token is missing.
            repositories.userStore.saveTokens(tokens.accessToken, tokens.refreshToken)

            messenger.register(email)

            // Waits 300 ms after push registration before fetching the profile.
            delay(300L)

            downloadProfile()
        }

        /**
         * With a null or empty access token, this returns without publishing or throwing. Callers
         * then never dispatch SignInUnsuccessful, and the signing-in state stays as it was.
         */
        suspend fun downloadProfile() {
            val accessToken = repositories.userStore.accessToken().first()
            if (accessToken.isNullOrEmpty()) return

            val user = userDtoToAppUser(dispatchers.fetchCurrentUser().data)
            // The fetched user is persisted before the label is published, so stored data matches
            // what LoggedInLabel carries.
            repositories.userStore.saveUser(user)

            val savedLocation = repositories.userStore.readLocation()

            val textScale = repositories.userStore.readTextScale()

            val adLoadSettings = repositories.userStore.readAdLoadSettings()

            val hasSubscription = billing.subscription.isActive()

            val isPremium = repositories.userStore.readIsPremium()

            // The profile counts as premium when either the subscription or the stored flag says so
            publish(
                LoginStore.Label.LoggedInLabel(
                    appUserToProfile(user, hasSubscription || isPremium),
                    source,
                    savedLocation,
                    textScale,
                    adLoadSettings,
                    null
                )
            )
        }
    }
}
