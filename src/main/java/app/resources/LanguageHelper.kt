package app.resources

import app.settings.LanguageMapper

/**
 * The code is mapped to a locale tag before being applied app-wide.
 */
fun setAppLanguage(lang: String) {
    applyLocale(LanguageMapper.toLocaleTag(lang))
}

/** Callers that hold a [alredor.core.Language] apply it through this holder. */
object LanguageHelper {
    fun setAppLanguage(language: alredor.core.Language) = setAppLanguage(language.name)
}
