// A plain stand-in for the Facebook SDK login manager, not the real SDK: there is no Facebook
// login in this build, so every login attempt ends in an error and nobody is signed in.
package com.facebook.login

import androidx.activity.result.ActivityResultRegistryOwner
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException

class LoginManager private constructor() {

    private val callbacks = HashMap<CallbackManager, FacebookCallback<LoginResult>>()

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>?) {
        if (callbackManager == null) return
        if (callback == null) callbacks.remove(callbackManager) else callbacks[callbackManager] = callback
    }

    fun logInWithReadPermissions(
        activityResultRegistryOwner: ActivityResultRegistryOwner,
        callbackManager: CallbackManager,
        permissions: Collection<String>,
    ) {
        callbacks[callbackManager]?.onError(FacebookException("Facebook login is not available in this build"))
    }

    companion object {
        private val manager by lazy { LoginManager() }

        @JvmStatic
        fun getInstance(): LoginManager = manager
    }
}
