/*
 * Stores a text in three locales and returns one by locale key.
 */
package alredor.core

import kotlinx.serialization.Serializable

@Serializable
data class LocaleString(
    val uz: String,
    val zz: String,
    val ru: String = "",
) {
    /**
     * Any unmatched key, for example "en", falls back to uz.
     */
    fun getByLocale(key: String): String = when (key) {
        "uz" -> uz
        "zz" -> zz
        "ru" -> ru
        else -> uz
    }

    operator fun get(key: String): String = getByLocale(key)

    companion object {
        private val EMPTY = LocaleString("", "", "")
    }
}
