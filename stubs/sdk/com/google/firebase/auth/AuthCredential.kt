// A plain stand-in for a Firebase Authentication credential, not the real SDK.
package com.google.firebase.auth

open class AuthCredential internal constructor(val provider: String)
