// A plain stand-in for a Firebase ID-token result, not the real SDK.
package com.google.firebase.auth

class GetTokenResult(val token: String?)
