/*
 * Runs a Facebook login from an activity, turns its result into a Firebase sign-in, and suspends
 * the caller until one of the outcomes arrives. run() wraps the flow in a cancellable
 * continuation. FacebookLoginCallback resumes it with the mapped user when Firebase succeeds, or
 * cancels it on a Facebook cancel, a Facebook error or a Firebase failure. The login and callback
 * managers are created on first use and then reused.
 */
package app.measure

import androidx.activity.ComponentActivity
import app.auth2.FAuthUser
import app.auth2.SuspendAction
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FacebookSignIn(private val activity: ComponentActivity) : SuspendAction {
    private val loginManagerLazy: Lazy<LoginManager> = lazy { LoginManager.getInstance() }
    private val callbackManagerLazy: Lazy<CallbackManager> =
        lazy { CallbackManager.Factory.create() }

    private val loginManager get() = loginManagerLazy.value
    private val callbackManager get() = callbackManagerLazy.value

    override fun isReady(): Boolean = true

    /**
     * A value comes back only through onSuccess, and it is null only when the Firebase result has
     * no user; every other outcome cancels the continuation, so run() ends exceptionally.
     */
    override suspend fun run(): FAuthUser? = suspendCancellableCoroutine { cont ->
        loginManager.registerCallback(callbackManager, FacebookLoginCallback(cont))
        // The callback is registered first, so it is already set when logInWithReadPermissions() is called.
        loginManager.logInWithReadPermissions(
            activity, callbackManager, listOf("public_profile", "email")
        )
    }

    private class FacebookLoginCallback(private val cont: CancellableContinuation<FAuthUser?>) : FacebookCallback<LoginResult> {
        override fun onCancel() {
            // A user cancel ends the wait with no cause attached.
            cont.cancel(null)
        }

        // Signs in to Firebase with the Facebook access token.
        override fun onSuccess(result: LoginResult) {
            // The Facebook access token is the only input to the Firebase credential.
            val credential = FacebookAuthProvider.getCredential(result.accessToken.token)
            Firebase.auth.signInWithCredential(credential)
                .addOnSuccessListener { authResult ->
                    cont.resume(FacebookSignInFactory.userMapper(authResult)) {}
                }.addOnFailureListener { e: Exception ->
                    cont.cancel(e)
                }
        }

        override fun onError(error: FacebookException) {
            // The Facebook error becomes the cancellation cause.
            cont.cancel(error)
        }
    }
}
