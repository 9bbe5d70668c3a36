package app.prefs

import alredor.core.AppUser
import alredor.core.Language
import app.settings.Theme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The stored theme; an unset value emits Theme.System.
 */
fun PrefsStore.observeTheme(): Flow<Theme> = flow {
    getString("APP_THEME").collect(ThemeFlowCollector(this, this@observeTheme))
}

/**
 * The language of the stored user; with no user stored this emits Languages.uzbekCode.
 */
fun PrefsStore.observeLanguage(): Flow<Language> = flow {
    getString("APP_USER").collect(LanguageFlowCollector(this, this@observeLanguage))
}

/**
 * The stored user, or null while none is stored.
 */
fun PrefsStore.observeUser(): Flow<AppUser?> = flow {
    getString("APP_USER").collect(UserFlowCollector(this, this@observeUser))
}
