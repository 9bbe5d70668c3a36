/*
 * Models phone-number sign-in as a closed set of states, from idle through SMS verification to
 * signed in or failed.
 */
package app.auth2

sealed interface SignInState {
    data object Idle : SignInState
    data class SendingPhoneNumber(val phoneNumber: String) : SignInState
    data class SigningError(val error: Throwable) : SignInState

    /**
     * The verification id is kept for the code step, and a failure can be recorded here without
     * leaving the waiting state.
     */
    data class WaitingSms(
        val phoneNumber: String,
        val verificationId: String,
        val error: Throwable? = null
    ) : SignInState

    data class TimedOut(val verificationId: String) : SignInState
    data class CodeReceived(val smsCode: String) : SignInState

    data class SignedIn(
        val phoneNumber: String,
        val userId: String,
        val idToken: String
    ) : SignInState

    data class VerificationError(val error: Throwable) : SignInState
}
