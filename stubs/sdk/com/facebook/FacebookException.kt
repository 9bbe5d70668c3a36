// A plain stand-in for the Facebook SDK error, not the real SDK.
package com.facebook

open class FacebookException(message: String?) : RuntimeException(message)
