/*
 * Declares the MVIKotlin store behind sign-in: intents bring user actions and results in, State
 * holds profile fields and sign-in flags, and labels send one-off events out. Intents cover each
 * sign-in route, a finished phone verification and a Telegram auth link, while labels either ask
 * for the phone verification step or announce a completed login.
 */
package alredor.shared.setup

import alredor.api.main.IpGeoLocation
import alredor.core.AdLoadSettings
import alredor.core.Language
import alredor.core.UserSettings
import alredor.shared.model.Profile
import app.settings.Theme
import com.arkivanov.mvikotlin.core.store.Store

interface LoginStore : Store<LoginStore.Intent2, LoginStore.State, LoginStore.Label> {

    sealed interface Intent2 {
        /**
         * Carries the outcome of phone verification as the phone number, user id and ID token.
         */
        data class PhoneVerified(
            val phoneNumber: String,
            val userId: String,
            val idToken: String,
        ) : Intent2

        data object OnSignInViaPhone : Intent2

        data object OnSignInViaGoogle : Intent2

        data object OnSignInViaFacebook : Intent2

        data object OnSignInViaTelegram : Intent2

        data object OnSignInAnonymously : Intent2

        /** The token of a "reg/<token>" link the Telegram bot sent back. */
        data class OnAuthLink(val token: String) : Intent2
    }

    sealed interface Label {
        data object OnSelectPhoneVerification : Label

        /**
         * Has the same five fields as AuthState.LoggedIn, except that the profile is named profile
         * rather than user.
         */
        data class LoggedIn(
            val profile: Profile,
            val language: Language,
            val theme: Theme,
            val uiScale: Float,
            val adProportion: AdLoadSettings,
        ) : Label
    }

    /**
     * Only location, language and the two availability flags have no defaults, so whoever creates
     * the State must supply them; every other field starts empty, null or false, except
     * telegramAppExists, which starts true.
     */
    data class State(
        val location: IpGeoLocation?,
        val language: Language,
        val firebaseAuthAvailable: Boolean,
        val facebookAuthAvailable: Boolean,
        val username: String = "",
        val displayName: String = "",
        val photos: List<String> = emptyList(),
        val email: String? = null,
        val phone: String? = null,
        val token: String? = null,
        val settings: UserSettings? = null,
        val signing: Boolean = false,
        val fcmToken: String? = null,
        val countryCode: String? = null,
        val waitingFcmMessage: Boolean = false,
        val telegramAppExists: Boolean = true,
        val phoneAuthAvailable: Boolean = false,
    )
}
