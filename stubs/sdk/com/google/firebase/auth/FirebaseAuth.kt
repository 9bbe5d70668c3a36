// A plain stand-in for Firebase Authentication, not the real SDK: there is no auth backend in
// this build, so every sign-in fails and nobody is signed in.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {

    fun signInAnonymously(): Task<AuthResult> = notAvailable()

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = notAvailable()

    private fun notAvailable(): Task<AuthResult> =
        Tasks.forException(UnsupportedOperationException("Firebase sign-in is not available in this build"))

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
