// A plain stand-in for a Firebase Authentication result, not the real SDK; the stand-in auth
// never produces one.
package com.google.firebase.auth

interface AuthResult {
    val user: FirebaseUser?
}
