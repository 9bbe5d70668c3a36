package app.resources

import app.settings.LanguageMapper

/**
 * The code is mapped to a locale tag before being applied app-wide.
 */
fun setAppLanguage(lang: String) {
    applyLocale(LanguageMapper.toLocaleTag(lang))
}
