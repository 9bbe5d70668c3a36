package app.settings

import alredor.core.Language

/** Maps language tags to locale tags. */
public fun String.fixedName(): String =
    when {
        Language.stringsEqual(this, Languages.Uzbek) -> "ru-RU"
        Language.stringsEqual(this, Languages.Zaza) -> "ru-KZ"
        Language.stringsEqual(this, Languages.Russian) -> "ru"
        else -> "uz"
    }
