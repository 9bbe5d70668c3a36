package app.measure

import androidx.activity.ComponentActivity
import app.auth2.AuthUser
import app.auth2.SuspendAction
import com.google.firebase.auth.AuthResult

object FacebookSignInFactory {
    /**
     * Null when the result has no user; a missing display name becomes empty.
     */
    val userMapper: (AuthResult) -> AuthUser? = {
        it.user?.let { user ->
            AuthUser(
                name = user.displayName.orEmpty(),
                email = user.email,
                phone = user.phoneNumber,
                photo = user.photoUrl?.path,
                uid = user.uid
            )
        }
    }

    fun createFacebookSignIn(activity: ComponentActivity): SuspendAction =
        FacebookSignIn(activity)
}
