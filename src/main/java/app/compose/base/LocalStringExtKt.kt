package app.compose.base

import androidx.compose.runtime.Composable
import alredor.core.Language
import alredor.core.LocaleString
import app.settings.Languages

/**
 * Helper: get localized string based on currently selected app language.
 * Falls back to [LocaleString.uz] if the language is unknown.
 */
@Composable
fun LocaleString.localized(): String = localizedFor(AppLocals.language.current.name)

/** Non-composable variant when you have an explicit language code. */
fun LocaleString.localizedFor(lang: String): String = when {
    // Any other language code falls back to uz, so Uzbek and unknown languages show the same text.
    lang == Languages.uzbekCode.name -> this.uz
    lang == Languages.zazaCode.name -> this.zz
    lang == Languages.russianCode.name -> this.ru
    else -> this.uz
}
