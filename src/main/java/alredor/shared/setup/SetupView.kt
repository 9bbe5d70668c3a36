/*
 * Declares the contract for a setup component that publishes a user Model as an observable Value
 * and takes lifecycle, retry and finish callbacks. A SetupState links it to its host: results go
 * out through a consumer of AuthState, and events come in through an observable of SetupEvent.
 */
package alredor.shared.setup

import app.broadcast.ComponentLifecycle
import app.broadcast.DeepLinkHandler
import com.arkivanov.decompose.value.Value
import alredor.api.main.IpGeoLocation
import alredor.core.AdLoadSettings
import alredor.core.Language
import alredor.core.UserSettings
import alredor.shared.model.Profile
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.Observable
import app.settings.Theme

interface SetupView : ComponentLifecycle, DeepLinkHandler {

    val userFlow: Value<Model>

    fun onStart()
    fun onStop()
    fun onResume()
    fun onPause()
    fun onRetry()
    fun onFinish()

    /**
     * Snapshot that userFlow emits; the nullable fields may be absent while setup is still
     * running.
     */
    data class Model(
        val username: String,
        val displayName: String,
        val photos: List<Any?>,
        val email: String?,
        val phone: String?,
        val token: String?,
        val settings: UserSettings?,
        val signing: Boolean,
        val fcmToken: String?,
        val telegramAppExists: Boolean,
        val phoneAuthAvailable: Boolean,
    )

    interface SetupState {

        // Receives either a LoggedIn result or the OnSelectPhoneVerification request.
        val output: Consumer<AuthState>
        val input: Observable<SetupEvent>
        val language: Language
        val location: IpGeoLocation?
    }

    sealed interface AuthState {

        data class LoggedIn(
            val user: Profile,
            val language: Language,
            val theme: Theme,
            val uiScale: Float,
            val adProportion: AdLoadSettings,
        ) : AuthState

        /**
         * Carries no data, so a single shared instance serves every emission.
         */
        data object OnSelectPhoneVerification : AuthState
    }

    sealed interface SetupEvent {

        /**
         * Delivered through SetupState.input once a phone number has been verified.
         */
        data class PhoneVerified(
            val phoneNumber: String,
            val userId: String,
            val idToken: String
        ) : SetupEvent
    }
}
