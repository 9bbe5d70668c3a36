// A plain stand-in for the Facebook SDK access token, not the real SDK.
package com.facebook

class AccessToken(val token: String)
