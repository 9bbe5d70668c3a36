/*
 * Declares a country picker: a Model holding a CountryCode list exposed as an observable Value,
 * searchCountries and selectCountry calls, and an OnCountrySelected event delivered through the
 * Consumer an OutputProvider supplies.
 */
package alredor.shared.setup

import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer
import alredor.api.main.CountryCode
import app.broadcast.ComponentLifecycle

interface CountrySelectionComponent : ComponentLifecycle {

    val model: Value<Model>

    interface OutputProvider {

        val outputHandler: Consumer<CountrySelectionEvent>
    }

    sealed interface CountrySelectionEvent {

        data class OnCountrySelected(val countryCode: CountryCode) : CountrySelectionEvent
    }

    data class Model(
        val countryList: List<CountryCode>,
    )

    fun selectCountry(countryCode: CountryCode)

    fun searchCountries(query: String)
}
