// A plain stand-in for the Firebase Facebook sign-in provider, not the real SDK.
package com.google.firebase.auth

class FacebookAuthCredential internal constructor(val accessToken: String) : AuthCredential("facebook.com")

object FacebookAuthProvider {
    @JvmStatic
    fun getCredential(accessToken: String): AuthCredential = FacebookAuthCredential(accessToken)
}
