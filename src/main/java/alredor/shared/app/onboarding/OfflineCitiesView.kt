/*
 * Defines the city picker's UI contract: a model to render, callbacks for query and selection, and
 * an output consumer, supplied by the parent, that receives chosen cities.
 */
package alredor.shared.app.onboarding

import app.broadcast.Dismissible
import app.db.OfflineCity
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer

interface OfflineCitiesView : Dismissible {

    val model: Value<Model>

    fun onQueryChanged(query: String)
    fun onCitySelected(city: OfflineCity)

    interface Dependencies {

        val output: Consumer<Output>
    }

    data class Model(
        val cities: List<OfflineCity>,
    )

    sealed interface Output {

        data class OnCitySelected(val city: OfflineCity) : Output
    }
}
