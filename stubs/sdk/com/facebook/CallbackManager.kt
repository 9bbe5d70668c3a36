// A plain stand-in for the Facebook SDK callback manager, not the real SDK.
package com.facebook

interface CallbackManager {
    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {}
    }
}
