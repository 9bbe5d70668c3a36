// A plain stand-in for Firebase Authentication's test settings, not the real SDK. As with the real
// SDK's fictional test numbers, a phone number is only verified when a test has named it here with
// its SMS code; nothing else is ever verified.
package com.google.firebase.auth

class FirebaseAuthSettings internal constructor() {
    internal val smsCodes = mutableMapOf<String, String>()

    fun setAutoRetrievedSmsCodeForPhoneNumber(phoneNumber: String?, smsCode: String?) {
        if (phoneNumber == null || smsCode == null) smsCodes.clear() else smsCodes[phoneNumber] = smsCode
    }
}
