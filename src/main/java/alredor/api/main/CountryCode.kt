/*
 * Serializable country entry with a name, a code and a dial code.
 */
package alredor.api.main

import kotlinx.serialization.Serializable

@Serializable
public data class CountryCode(
    val name: String,
    val code: String,
    val dialCode: String,
) {
    public companion object {
        public fun getDefault(): CountryCode = UZBEKISTAN

        /**
         * Initialized along with the companion before any call, so getDefault always returns this
         * fixed Uzbekistan entry.
         */
        private val UZBEKISTAN: CountryCode = CountryCode(
            name = "O'zbekiston",
            code = "UZ",
            dialCode = "+998"
        )
    }
}
