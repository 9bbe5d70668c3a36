/*
 * Creates a phone sign-in session bound to the given activity.
 */
package app.measure

import androidx.activity.ComponentActivity
import app.auth2.PhoneSession

object PhoneSignInFactory {
    fun createPhoneSignIn(activity: ComponentActivity): PhoneSession = PhoneSignIn(activity)
}
