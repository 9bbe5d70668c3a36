/*
 * Runs the setup and sign-in screen as an MVIKotlin store. View events become store intents, and
 * store labels become view output. Lifecycle callbacks feed intents into the store, and the
 * store's state is mapped into the view model. The inner executor starts background loads once:
 * country code, auth methods, FCM token and FCM messages, plus a profile fetch. It turns each
 * intent into LinkStatus messages for Reducer and launches task objects that receive both the
 * presenter and the executor. Each successful path ends in downloadProfile, which stores the user
 * and publishes LoggedIn.
 */
package alredor.shared.setup

import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import app.auth.fetchAuthMethods
import app.auth.signInWithTelegram
import app.auth.signUp
import app.broadcast.DependencyScope
import app.core.support.toStateSource
import app.mapping.profileFromUser
import app.measure.fetchIpGeoLocation
import app.prefs.buildLoadSettings
import app.prefs.fcmAuthUpdate
import app.prefs.getAccessToken
import app.prefs.getAppTextZoom
import app.prefs.getAppTheme
import app.prefs.observeFcmToken
import app.prefs.saveTokens
import app.prefs.setAppUser
import app.user.fetchUserMe
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import alredor.api.main.auth.AuthMethods
import alredor.api.main.auth.DeviceData
import alredor.api.main.auth.SignUpRequest
import alredor.api.main.auth.UserData
import alredor.core.Language
import alredor.core.defaultUserSettings
import alredor.shared.DeepLink
import android.content.Intent
import app.settings.createSessionId
import app.settings.getContext
import app.settings.getDeviceName
import app.settings.getPlatform
import app.settings.getVersionName

class SetupPresenter(
    private val componentContext: DependencyScope,
    private val dependencies: SetupView.SetupState
) : SetupView, DependencyScope by componentContext, SetupView.SetupState by dependencies {

    /**
     * The stream of FCM tokens with nulls dropped. It is built lazily, so the preferences store is
     * first read when executeAction starts collecting it.
     */
    private val firstDependency by lazy {
        observeFcmToken(preferences.store()).filterNotNull()
    }

    /**
     * Each emission of this preference flow tells the executor that the server's FCM message
     * arrived, which clears waitingFcmMessage.
     */
    private val secondDependency by lazy {
        preferences.store().fcmAuthUpdate
    }

    /**
     * The executor is an inner class, so it reads the preferences, the api client and the other
     * members delegated from the component context and dependencies.
     */
    private val store = instanceKeeper.getStore { LoginStoreWrapper(this) }

    /**
     * Each new store state is turned into a view model by ModelStateMapper.
     */
    override val userFlow: Value<SetupView.Model> = store.toStateSource().map(ModelStateMapper)

    init {
        // The bindings are active from lifecycle create to destroy, so events sent outside that
        // window reach neither the store nor the output.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            input.map(EventToIntentMapper) bindTo store
            store.labels.map(ActionToOutputMapper) bindTo output
        }
    }

    /**
     * Starting the view sends the anonymous sign-in intent, which launches FetchProfileAction
     * after marking the state as signing.
     */
    override fun onStart() {
        store.accept(LoginStore.Intent2.OnSignInAnonymously)
    }

    /**
     * Stopping the view closes the whole app through finishApp.
     */
    override fun onStop() {
        finishApp()
    }

    /**
     * Each of the following callbacks forwards one intent: finish goes to phone sign-in, resume to
     * Telegram, pause to Facebook and retry to Google.
     */
    override fun onFinish() {
        store.accept(LoginStore.Intent2.OnSignInViaPhone)
    }

    override fun onResume() {
        store.accept(LoginStore.Intent2.OnSignInViaTelegram)
    }

    override fun onPause() {
        store.accept(LoginStore.Intent2.OnSignInViaFacebook)
    }

    override fun onRetry() {
        store.accept(LoginStore.Intent2.OnSignInViaGoogle)
    }

    /**
     * A "reg/<token>" link signs in with the token the Telegram bot handed out; other links are
     * not for this screen.
     */
    override fun onDeepLink(deepLink: DeepLink) {
        if (deepLink is DeepLink.AuthLink) store.accept(LoginStore.Intent2.OnAuthLink(deepLink.token))
    }

    /**
     * These are the only messages Reducer accepts. The executor dispatches them, either directly
     * or through setLinkStatus.
     */
    internal sealed interface LinkStatus {
        data object OnAcceptedFcmFromServer : LinkStatus

        data class OnAuthMethodsLoaded(val methods: AuthMethods) : LinkStatus

        data class OnCountryCodeUpdated(val code: String) : LinkStatus

        data class OnFcmTokenAvailable(val fcmToken: String) : LinkStatus

        data object OnWaitingFcmFromServer : LinkStatus

        data object SignInStarted : LinkStatus

        data object SignInUnsuccessful : LinkStatus
    }

    internal object Reducer : com.arkivanov.mvikotlin.core.store.Reducer<LoginStore.State, LinkStatus> {
        override fun LoginStore.State.reduce(msg: LinkStatus): LoginStore.State {
            // The when is exhaustive over the sealed interface, so adding a LinkStatus type
            // requires a branch here. Each branch copies the state and changes only its own
            // fields. Within this reducer, signing is cleared only by SignInUnsuccessful.
            return when (msg) {
                is LinkStatus.SignInStarted -> copy(signing = true)
                is LinkStatus.SignInUnsuccessful -> copy(signing = false)

                is LinkStatus.OnFcmTokenAvailable -> copy(
                    fcmToken = msg.fcmToken
                )

                is LinkStatus.OnCountryCodeUpdated -> copy(
                    countryCode = msg.code
                )

                // Only OnAcceptedFcmFromServer, sent when secondDependency emits, resets this
                // flag.
                LinkStatus.OnWaitingFcmFromServer -> copy(waitingFcmMessage = true)
                LinkStatus.OnAcceptedFcmFromServer -> copy(waitingFcmMessage = false)

                is LinkStatus.OnAuthMethodsLoaded -> copy(
                    telegramAppExists = msg.methods.telegram,
                    phoneAuthAvailable = msg.methods.phone,
                )
            }
        }
    }

    /**
     * As an inner class it reaches the presenter's delegated preferences, apiClient and
     * errorHandler. The task classes receive this instance so they can read loginState and call
     * setLinkStatus, saveProfile and downloadProfile.
     */
    internal inner class SetupCallbacks :
        CoroutineExecutor<LoginStore.Intent2, Unit, LoginStore.State, LinkStatus, LoginStore.Label>() {

        /** The current state, for the sign-in tasks outside this class. */
        val loginState: LoginStore.State get() = state()

        /**
         * Gives the outside tasks a way to send messages to Reducer, since they cannot call
         * dispatch themselves.
         */
        fun setLinkStatus(status: LinkStatus) {
            dispatch(status)
        }

        /**
         * The bootstrapper runs this once when the store is created. The coroutines run
         * independently, so the country code, auth methods, FCM token, FCM messages and profile
         * fetch can arrive in any order.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                // A known location supplies the country code without a network call. Only when
                // location is null is it looked up by IP.
                location?.let { dispatch(LinkStatus.OnCountryCodeUpdated(it.country.code)) } ?: loadGeoLocation()
            }
            scope.launch {
                loadAuthMethods()
            }
            scope.launch {
                // This collection runs for the store's lifetime, so every new token replaces
                // fcmToken in the state.
                firstDependency.collect { token -> dispatch(LinkStatus.OnFcmTokenAvailable(token)) }
            }
            scope.launch {
                secondDependency.collect { dispatch(LinkStatus.OnAcceptedFcmFromServer) }
            }
            scope.launch {
                // With a saved access token from an earlier session, this goes straight to
                // LoggedIn. Without one, it returns and the screen waits for a sign-in intent.
                downloadProfile()
            }
        }

        override fun executeIntent(intent: LoginStore.Intent2) {
            when (intent) {
                // Phone sign-in only asks the view to open phone verification and leaves the state
                // unchanged.
                LoginStore.Intent2.OnSignInViaPhone -> publish(LoginStore.Label.OnSelectPhoneVerification)
                is LoginStore.Intent2.PhoneVerified -> {
                    dispatch(LinkStatus.SignInStarted)
                    // The task is launched as the coroutine body itself, with the presenter, the
                    // verified intent and this executor.
                    scope.launch(block = DispatchIntentAction(this@SetupPresenter, intent, this))
                }
                LoginStore.Intent2.OnSignInViaTelegram -> {
                    // Dispatched before the coroutine so progress shows at once.
                    val state = state()
                    // Until the first FCM token arrives, this intent is dropped silently and
                    // nothing is dispatched.
                    val fcmToken = state.fcmToken ?: return
                    // The task gets the state snapshot taken when the intent arrived, not a live
                    // view.
                    scope.launch(block = TelegramLinkTask(this@SetupPresenter, state, fcmToken, this)::invoke)
                }
                is LoginStore.Intent2.OnAuthLink -> {
                    dispatch(LinkStatus.SignInStarted)
                    scope.launch {
                        // When executeSafely yields null, signing is reset through
                        // SignInUnsuccessful.
                        errorHandler.executeSafely {
                            val tokens = apiClient.signInWithTelegram(intent.token).result
                            preferences.store().saveTokens(
                                refreshToken = tokens.refreshToken,
                                accessToken = tokens.accessToken,
                            )
                            // This must run after saveTokens, because downloadProfile reads the
                            // access token just stored.
                            downloadProfile()
                        } ?: dispatch(LinkStatus.SignInUnsuccessful)
                    }
                }
                LoginStore.Intent2.OnSignInAnonymously -> {
                    dispatch(LinkStatus.SignInStarted)
                    // Anonymous, Google and Facebook sign-in follow the same pattern: mark the
                    // state as signing, then hand the rest to a task object.
                    scope.launch(block = FetchProfileAction(this@SetupPresenter, this))
                }
                LoginStore.Intent2.OnSignInViaGoogle -> {
                    dispatch(LinkStatus.SignInStarted)
                    scope.launch(block = FetchAndSaveAction(this@SetupPresenter, this))
                }
                LoginStore.Intent2.OnSignInViaFacebook -> {
                    dispatch(LinkStatus.SignInStarted)
                    scope.launch(block = InitLoadContinuation(this@SetupPresenter, this))
                }
            }
        }

        private suspend fun loadAuthMethods() {
            // On failure errorHandler yields null and nothing is dispatched, so telegramAppExists
            // and phoneAuthAvailable keep their initial values.
            errorHandler.executeSafely { apiClient.fetchAuthMethods() }?.let { methods ->
                dispatch(LinkStatus.OnAuthMethodsLoaded(methods))
            }
        }

        private suspend fun loadGeoLocation() {
            // As with auth methods, a failed lookup leaves countryCode as it was.
            errorHandler.executeSafely { apiClient.fetchIpGeoLocation() }?.let { geoLocation ->
                dispatch(LinkStatus.OnCountryCodeUpdated(geoLocation.country.code))
            }
        }

        /**
         * Signs the provider's user up on the server, stores the tokens and then loads the
         * profile.
         */
        suspend fun saveProfile(
            token: String,
            displayName: String,
            username: String,
            email: String?,
            phone: String?,
            language: Language,
            countryCode: String?
        ) {
            // The provider token is sent as userId, and every new account starts with the default
            // settings.
            val userData = UserData(
                email = email,
                phoneNumber = phone,
                username = username,
                displayName = displayName,
                userId = token,
                language = language,
                countryCode = countryCode,
                settings = defaultUserSettings(),
            )

            // Reuses the stored device id or creates and stores a new one
            val deviceData = DeviceData(
                preferences.store().let { appStore ->
                    appStore.getString("DEVICE_ID").first() ?: createSessionId().also { id ->
                        appStore.setString("DEVICE_ID", id)
                    }
                },
                getDeviceName(),
                getPlatform(),
                getVersionName()
            )

            // Unlike the calls in executeIntent, this call is not wrapped in executeSafely, so its
            // errors reach the task that called saveProfile.
            val tokens = apiClient.signUp(
                SignUpRequest(userData, deviceData)
            ).result

            preferences.store().saveTokens(refreshToken = tokens.refreshToken, accessToken = tokens.accessToken)

            // Waits 300 ms after sign-up before fetching the profile.
            delay(300L)

            downloadProfile()
        }

        /**
         * Loads the signed-in user and announces the login. It stores the user, reads theme, text
         * zoom, ad settings and purchase state, and publishes them together.
         */
        suspend fun downloadProfile() {
            val prefs = preferences.store()
            val accessToken = prefs.getAccessToken().first()
            // A null or empty token ends the call with no label and no state change.
            if (accessToken.isNullOrEmpty()) return

            // A failure here propagates to the caller before anything is stored.
            val user = UserDtoToAppUserMapper(fetchUserMe(apiClient).result)
            // The fetched user is persisted before the label is published, so stored data matches
            // what LoggedIn carries.
            prefs.setAppUser(user)

            val theme = prefs.getAppTheme()

            val textScale = prefs.getAppTextZoom()

            val adLoadSettings = buildLoadSettings(prefs)

            // The profile counts as premium when a purchase is stored
            val isPremium = !prefs.getString("PURCHASE_TOKEN").first().isNullOrEmpty()

            // The label reaches the view through ActionToOutputMapper. The language comes from the
            // current store state rather than from the fetched user.
            publish(
                LoginStore.Label.LoggedIn(
                    profileFromUser(user, isPremium),
                    state().language,
                    theme,
                    textScale,
                    adLoadSettings,
                )
            )
        }
    }
}

/**
 * Closes the app: the main activity finishes on this broadcast (see CloseReceiver).
 */
private fun finishApp() {
    val context = getContext()
    // Setting the package limits delivery to receivers inside this app.
    context.sendBroadcast(Intent("alredor.activity.CLOSE_ME").setPackage(context.packageName))
}
