// A plain stand-in for a Firebase Authentication user, not the real SDK; the stand-in auth never
// signs anybody in, so no instance is ever made by it.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task

abstract class FirebaseUser {
    abstract val uid: String
    abstract val displayName: String?
    abstract val email: String?
    abstract val phoneNumber: String?
    abstract val photoUrl: Uri?

    abstract fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult>
}
