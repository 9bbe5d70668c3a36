/*
 * Exposes phone sign-in state and attempts; codes are set per phone number.
 */
package app.auth2

import kotlinx.coroutines.flow.Flow

interface PhoneSession {

    val state: Flow<SignInState>

    val attempts: Int

    fun setPhoneNumber(phoneNumber: String)

    fun setCode(phoneNumber: String, code: String): Boolean
}
