/*
 * Creates Facebook sign-in actions and maps a Firebase auth result to the app's user record once
 * Firebase sign-in succeeds.
 */
package app.measure

import androidx.activity.ComponentActivity
import app.auth2.FAuthUser
import app.auth2.SuspendAction
import com.google.firebase.auth.AuthResult

object FacebookSignInFactory {
    /**
     * Gives null when there is no user; a missing display name becomes an empty string.
     */
    val userMapper: (AuthResult) -> FAuthUser? = {
        it.user?.let { user ->
            FAuthUser(
                displayName = user.displayName.orEmpty(),
                email = user.email,
                phoneNumber = user.phoneNumber,
                photoUrl = user.photoUrl?.toString(),
                uid = user.uid
            )
        }
    }

    fun createFacebookSignIn(activity: ComponentActivity): SuspendAction =
        FacebookSignIn(activity)
}
