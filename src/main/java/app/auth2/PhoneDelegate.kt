/*
 * Groups two actions with the phone screen and its session.
 */
package app.auth2

interface PhoneDelegate {

    val primary: SuspendAction

    val secondary: SuspendAction

    val controller: PhoneScreen

    val phone: PhoneSession
}
