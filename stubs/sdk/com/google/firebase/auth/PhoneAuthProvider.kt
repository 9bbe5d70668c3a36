// A plain stand-in for the Firebase phone-auth provider, not the real SDK: there is no auth
// backend in this build, so no code is sent and verification fails, except for a number a test
// named in FirebaseAuth's firebaseAuthSettings: its code is "sent" and then auto-retrieved.
package com.google.firebase.auth

import com.google.firebase.FirebaseException
import java.util.UUID

object PhoneAuthProvider {

    @JvmStatic
    fun verifyPhoneNumber(options: PhoneAuthOptions) {
        val phone = options.phoneNumber
        val code = phone?.let { FirebaseAuth.getInstance().firebaseAuthSettings.smsCodes[it] }
        if (code == null) {
            options.callbacks?.onVerificationFailed(
                FirebaseException("Phone verification is not available in this build")
            )
            return
        }
        val verificationId = UUID.randomUUID().toString()
        verifications[verificationId] = phone
        options.callbacks?.onCodeSent(verificationId, ForceResendingToken())
        options.callbacks?.onVerificationCompleted(PhoneAuthCredential(verificationId, code))
    }

    private val verifications = mutableMapOf<String, String>()

    internal fun numberOf(verificationId: String?): String? = verifications[verificationId]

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
