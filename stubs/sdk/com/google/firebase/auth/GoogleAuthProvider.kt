// A plain stand-in for the Firebase Google sign-in provider, not the real SDK.
package com.google.firebase.auth

class GoogleAuthCredential internal constructor(
    val idToken: String?,
    val accessToken: String?,
) : AuthCredential("google.com")

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential =
        GoogleAuthCredential(idToken, accessToken)
}
