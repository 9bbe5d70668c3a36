// A plain stand-in for Firebase phone-auth options, not the real SDK.
package com.google.firebase.auth

import android.app.Activity
import java.util.concurrent.TimeUnit

class PhoneAuthOptions private constructor(
    val activity: Activity?,
    val phoneNumber: String?,
    val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks?,
    val timeoutMillis: Long,
) {
    class Builder internal constructor() {
        private var activity: Activity? = null
        private var phoneNumber: String? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null
        private var timeoutMillis: Long = 0

        fun setActivity(activity: Activity): Builder = apply { this.activity = activity }

        fun setPhoneNumber(phoneNumber: String): Builder = apply { this.phoneNumber = phoneNumber }

        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks): Builder =
            apply { this.callbacks = callbacks }

        fun setTimeout(timeout: Long, unit: TimeUnit): Builder = apply { timeoutMillis = unit.toMillis(timeout) }

        /**
         * Checks nothing, so unset callbacks stay null and the timeout 0, while the SDK's build
         * throws when callbacks or a timeout are missing.
         */
        fun build(): PhoneAuthOptions = PhoneAuthOptions(activity, phoneNumber, callbacks, timeoutMillis)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
