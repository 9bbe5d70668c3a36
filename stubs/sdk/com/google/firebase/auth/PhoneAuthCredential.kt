// A plain stand-in for a Firebase phone-auth credential, not the real SDK.
package com.google.firebase.auth

class PhoneAuthCredential internal constructor(
    val verificationId: String?,
    val smsCode: String?,
) : AuthCredential("phone")
