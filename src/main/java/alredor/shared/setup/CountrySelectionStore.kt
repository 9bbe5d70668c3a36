/*
 * Declares the country selection store contract: its two-list state, three accepted intents and
 * single output.
 */
package alredor.shared.setup

import alredor.api.main.CountryCode

interface CountrySelectionStore :
    com.arkivanov.mvikotlin.core.store.Store<CountrySelectionStore.Intent2, CountrySelectionStore.State, CountrySelectionStore.Output> {
    /**
     * availableList holds everything loaded. countryList is the subset currently shown, and every
     * filter starts from availableList.
     */
    data class State(
        val availableList: List<CountryCode> = listOf(),
        val countryList: List<CountryCode> = listOf(),
    )

    sealed interface Intent2 {
        data class OnSelectCountry(
            val countryCode: CountryCode,
        ) : Intent2

        data object OnFilterCleared : Intent2

        data class OnFilterCountryList(
            val queryText: String,
        ) : Intent2
    }

    sealed interface Output {
        data class OnCountrySelected(
            val countryCode: CountryCode,
        ) : Output
    }
}
