// A plain stand-in for the Facebook SDK login result, not the real SDK; the stand-in login
// never produces one.
package com.facebook.login

import com.facebook.AccessToken

class LoginResult(val accessToken: AccessToken)
