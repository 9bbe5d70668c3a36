// A plain stand-in for the Firebase phone-auth provider, not the real SDK: there is no auth
// backend in this build, so no code is ever sent and verification always fails.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

object PhoneAuthProvider {

    @JvmStatic
    fun verifyPhoneNumber(options: PhoneAuthOptions) {
        options.callbacks?.onVerificationFailed(
            FirebaseException("Phone verification is not available in this build")
        )
    }

    @JvmStatic
    fun getCredential(verificationId: String, smsCode: String): PhoneAuthCredential =
        PhoneAuthCredential(verificationId, smsCode)

    class ForceResendingToken internal constructor()

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)

        abstract fun onVerificationFailed(exception: FirebaseException)

        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}

        open fun onCodeAutoRetrievalTimeOut(verificationId: String) {}
    }
}
