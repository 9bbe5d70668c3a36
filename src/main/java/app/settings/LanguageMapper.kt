/*
 * Compares a code against the names of three Languages entries and returns a locale tag; unmatched
 * codes give "uz".
 */
package app.settings

/** Maps language tags to locale tags. */
public object LanguageMapper {
    public fun toLocaleTag(language: String): String =
        when (language) {
            Languages.uzbekCode.name -> "ru-RU"
            Languages.zazaCode.name -> "ru-KZ"
            Languages.russianCode.name -> "ru"
            else -> "uz"
        }
}
