/*
 * Reports whether a string parses as a valid phone number; with no default region it needs a
 * leading plus and country code, and any parse error gives false.
 */
package app.compose.base

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

class PhoneNumberValidator : StringMatcher {
    override fun isValid(phoneNumber: String): Boolean {
        try {
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            val number = phoneNumberUtil.parse(phoneNumber, null)
            return phoneNumberUtil.isValidNumber(number)
        } catch (e: NumberParseException) {
            return false
        }
    }
}
