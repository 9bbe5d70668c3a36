// A plain stand-in for Firebase Authentication, not the real SDK: there is no auth backend in
// this build, so every sign-in fails and nobody is signed in, except a phone number that a test
// named with its code in firebaseAuthSettings (the real SDK's test numbers), signed in with that code.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import android.net.Uri
import com.google.firebase.FirebaseException
import java.util.UUID

class FirebaseAuth private constructor() {

    fun signInAnonymously(): Task<AuthResult> = notAvailable()

    val firebaseAuthSettings = FirebaseAuthSettings()

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val phone = (credential as? PhoneAuthCredential)?.let { PhoneAuthProvider.numberOf(it.verificationId) }
            ?: return notAvailable()
        if (firebaseAuthSettings.smsCodes[phone] != credential.smsCode) {
            return Tasks.forException(FirebaseException("The SMS code is not valid"))
        }
        val user = PhoneUser(phone)
        return Tasks.forResult(object : AuthResult {
            override val user: FirebaseUser = user
        })
    }

    /** A user signed in with a test number: its id and ID token are made here, not by a backend. */
    private class PhoneUser(override val phoneNumber: String) : FirebaseUser() {
        override val uid: String = UUID.nameUUIDFromBytes(phoneNumber.toByteArray()).toString()
        override val displayName: String? = null
        override val email: String? = null
        override val photoUrl: Uri? = null
        override fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> =
            Tasks.forResult(GetTokenResult(UUID.randomUUID().toString()))
    }

    private fun notAvailable(): Task<AuthResult> =
        Tasks.forException(UnsupportedOperationException("Firebase sign-in is not available in this build"))

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
