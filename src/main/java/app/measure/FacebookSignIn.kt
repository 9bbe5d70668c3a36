package app.measure

import androidx.activity.ComponentActivity
import app.auth2.AuthUser
import app.auth2.SuspendAction
import com.facebook.login.x_2
import com.facebook.login.y_2
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import la.k_2
import la.n_2

internal class FacebookSignIn(private val activity: ComponentActivity) : SuspendAction {
    /**
     * Both managers are created on first use rather than at construction.
     */
    private val loginManagerLazy: Lazy<x_2> = lazy { x_2.j.c() }
    private val callbackManagerLazy: Lazy<la.i_2> =
        lazy { la.i_2.a_2.a() }

    private val loginManager get() = loginManagerLazy.value
    private val callbackManager get() = callbackManagerLazy.value

    override fun isReady(): Boolean = true

    override suspend fun run(): AuthUser? = suspendCancellableCoroutine { cont ->
        loginManager.o(callbackManager, FacebookLoginCallback(cont))
        // The callback is registered first, so it is already set when k() is called.
        loginManager.k(
            activity, callbackManager, listOf("public_profile", "email")
        )
    }

    private class FacebookLoginCallback(private val cont: CancellableContinuation<AuthUser?>) : k_2<y_2> {
        override fun a() {
            // Cancelling with no cause makes the awaiting run() throw CancellationException.
            cont.cancel(null)
        }

        // Signs in to Firebase with the Facebook access token.
        override fun onSuccess(result: y_2) {
            val credential = FacebookAuthProvider.getCredential(result.a().n())
            Firebase.auth.signInWithCredential(credential)
                .addOnSuccessListener { authResult ->
                    cont.resume(FacebookSignInFactory.userMapper(authResult)) {}
                }.addOnFailureListener { e: Exception ->
                    cont.cancel(e)
                }
        }

        override fun b(error: n_2) {
            cont.cancel(error)
        }
    }
}
