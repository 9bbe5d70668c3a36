/*
 * Drives Firebase phone-number sign-in for an activity and reports each step as a SignInState on a
 * state flow. setPhoneNumber() starts verification with a PhoneCallbacks object for that number.
 * Firebase then either completes verification by itself or sends a code, and the callbacks keep
 * that code's verification id. setCode() pairs the id with the user's code. Both paths end in
 * signInWithCredential2, whose completion listener fetches a fresh ID token and publishes SignedIn
 * or an error. For setCode() to start a sign-in, setPhoneNumber() must first be called for the
 * same number and onCodeSent must have run.
 */
package app.measure

import androidx.activity.ComponentActivity
import app.auth2.PhoneSession
import app.auth2.SignInState
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

internal class PhoneSignIn(private val activity: ComponentActivity) : PhoneSession {
    private val mutableState = MutableStateFlow<SignInState>(SignInState.Idle)
    /**
     * Callbacks are reused per phone number, so a repeated setPhoneNumber() keeps the verification
     * id from an earlier onCodeSent; setCode() looks them up by the same number.
     */
    private val callbacksByPhone = WeakHashMap<String, PhoneCallbacks>()
    private val firebaseAuthLazy = lazy { FirebaseAuth.getInstance() }
    private val firebaseAuth get() = firebaseAuthLazy.value
    private val completionListener =
        OnCompleteListener<AuthResult> { handleSignInResult(it) }

    override val state: Flow<SignInState> = mutableState

    override val attempts: Int = 6

    override fun setPhoneNumber(phoneNumber: String) {
        val callbacks = callbacksByPhone.getOrPut(phoneNumber) {
            PhoneCallbacks(phoneNumber)
        }
        val options = PhoneAuthOptions.newBuilder()
            .setActivity(activity)
            .setPhoneNumber(phoneNumber)
            .setCallbacks(callbacks)
            .setTimeout(SEND_SMS_TIMEOUT, TimeUnit.MILLISECONDS)
            .build()
        // The state is set before the request is issued, so any state a callback publishes later
        // overwrites it.
        mutableState.value = SignInState.SendingPhoneNumber(phoneNumber)
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    // A code of full length is accepted even when no verification is pending.
    override fun setCode(phoneNumber: String, code: String): Boolean {
        // A code of any other length returns false without contacting Firebase; for example, a
        // five-digit code is rejected.
        if (code.length == CODE_SIZE) {
            return callbacksByPhone[phoneNumber]?.verificationId?.let { verificationId: String ->
                val credential = PhoneAuthProvider.getCredential(verificationId, code)
                signInWithCredential2(credential)
                true
            } ?: true
        }
        return false
    }

    private fun signInWithCredential2(credential: PhoneAuthCredential) =
        firebaseAuth.signInWithCredential(credential)
            .addOnCompleteListener(completionListener)

    private fun handleSignInResult(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            // Forcing a refresh makes SignedIn carry a newly issued ID token; a successful task
            // with no user publishes no state.
            task.result?.user?.let { user: FirebaseUser ->
                user.getIdToken(true).addOnSuccessListener { res ->
                    publishState(
                        SignInState.SignedIn(
                            phoneNumber = user.phoneNumber!!,
                            userId = user.uid,
                            idToken = res.token!!
                        )
                    )
                }.addOnFailureListener { e ->
                    publishState(SignInState.SigningError(e))
                }
            }
            return
        }
        publishState(SignInState.SigningError(task.exception!!))
    }

    private fun publishState(state: SignInState) {
        mutableState.value = state
    }

    inner class PhoneCallbacks(private val phone: String) :
        PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        var verificationId: String? = null
            private set

        override fun onVerificationCompleted(credential: PhoneAuthCredential) {
            // Automatic verification may give no SMS code, in which case CodeReceived carries an
            // empty string; sign-in then goes ahead with this credential without setCode().
            publishState(SignInState.CodeReceived(credential.smsCode ?: ""))
            signInWithCredential2(credential)
        }

        override fun onVerificationFailed(exception: FirebaseException) {
            publishState(SignInState.VerificationError(exception))
        }

        override fun onCodeSent(
            verificationId: String,
            token: PhoneAuthProvider.ForceResendingToken
        ) {
            this.verificationId = verificationId
            // The state carries the number this callbacks object was created for, along with the
            // id that setCode() will need.
            publishState(SignInState.WaitingSms(phone, verificationId))
        }

        override fun onCodeAutoRetrievalTimeOut(verificationId: String) {
            publishState(SignInState.TimedOut(verificationId))
        }
    }

    companion object {
        /**
         * Timeout in milliseconds passed to setTimeout, giving a two-minute window.
         */
        private const val SEND_SMS_TIMEOUT = 120000L
        private const val CODE_SIZE = 6
    }
}
