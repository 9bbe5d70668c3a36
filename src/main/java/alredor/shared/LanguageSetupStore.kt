/*
 * Defines the store contract for the language picker: one intent for a user choice, one result
 * published after it, and state holding the choice, the offered languages and an optional
 * location.
 */
package alredor.shared

import app.settings.Languages
import com.arkivanov.mvikotlin.core.store.Store
import alredor.api.main.IpGeoLocation
import alredor.core.Language

interface LanguageSetupStore :
    Store<LanguageSetupStore.LanguageSetupIntent, LanguageSetupStore.State, LanguageSetupStore.LanguageSetupResult> {

    sealed interface LanguageSetupIntent {
        data class OnLanguageSelect(val language: Language) : LanguageSetupIntent
    }

    sealed interface LanguageSetupResult {
        data class OnLanguageSelected(
            val language: Language,
            val location: IpGeoLocation?
        ) : LanguageSetupResult
    }

    /**
     * Defaults mean nothing is selected and the full list from Languages is offered.
     */
    data class State(
        val selectedLanguage: Language? = null,
        val languages: List<Language> = Languages.languages,
        val location: IpGeoLocation? = null
    )
}
