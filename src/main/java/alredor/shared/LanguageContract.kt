package alredor.shared

import alredor.api.main.IpGeoLocation
import alredor.core.Language
import app.broadcast.ComponentLifecycle
import com.arkivanov.decompose.value.Value

/**
 * The language picker shown before login: it lists the languages, marks the selected one and
 * reports the choice through [StateHolder.output].
 */
interface LanguageContract : ComponentLifecycle {

    val model: Value<LanguageModel>

    fun selectLanguage(language: Language)

    data class LanguageModel(
        val selectedLanguage: Language?,
        val languages: List<Language>,
    )

    sealed interface State {
        data class LanguageSelectedState(
            val language: Language,
            val location: IpGeoLocation?,
        ) : State
    }

    interface StateHolder {
        val output: (State) -> Unit
    }
}
