/*
 * Builds the phone number validator and prefix-bound formatter behind their interfaces.
 */
package app.compose.base

fun createValidator(): StringMatcher = PhoneNumberValidator()

fun createFormatter(prefix: String): Transformer = PhoneNumberFormatter(prefix)
