/*
 * Builds the language component and holds the two mappers it uses: stateMapper turns store state
 * into the UI model, and intentMapper turns published results into output states.
 */
package alredor.shared

import app.broadcast.DependencyScope

fun createComponent(
    componentContext: DependencyScope,
    dependencies: LanguageContract.StateHolder
): LanguageContract = LanguageSetupComponentImpl(componentContext, dependencies)

val stateMapper: (LanguageSetupStore.State) -> LanguageContract.LanguageModel =
    {
        LanguageContract.LanguageModel(
            selectedLanguage = it.selectedLanguage,
            languages = it.languages,
        )
    }

/**
 * Each result type maps one-to-one, and the when must cover every case of the sealed result.
 */
val intentMapper: (LanguageSetupStore.LanguageSetupResult) -> LanguageContract.State =
    {
        when (it) {
            is LanguageSetupStore.LanguageSetupResult.OnLanguageSelected -> LanguageContract.State.LanguageSelectedState(
                language = it.language,
                location = it.location
            )
        }
    }
