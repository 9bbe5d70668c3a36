/*
 * Implements the offline city picker as an MVIKotlin store. The bootstrapper fires one action that
 * loads every city from the database. Filter intents narrow that loaded list, select intents
 * become labels, and the binder forwards labels as outputs to the parent's consumer. The reducer
 * keeps the full list in availableCities, so each filter starts from all cities rather than from
 * the previous result.
 */
package alredor.shared.app.onboarding

import app.broadcast.ComponentContext
import app.core.support.toStateSource
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import app.core.support.transliterate
import app.db.OfflineCity
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import kotlinx.coroutines.launch
import alredor.shared.app.onboarding.OfflineCitiesStore.Intent2
import alredor.shared.app.onboarding.OfflineCitiesStore.Label
import alredor.shared.app.onboarding.OfflineCitiesStore.State

internal class OfflineCitiesComponentImpl(
    componentContext: ComponentContext,
    dependencies: OfflineCitiesView.Dependencies,
    private val navigateBack: () -> Unit,
) : OfflineCitiesView, ComponentContext by componentContext, OfflineCitiesView.Dependencies by dependencies {

    /**
     * getStore keeps the store in instanceKeeper, so it is created once and reused when the
     * component is recreated with the same keeper.
     */
    private val store = instanceKeeper.getStore {
        object : OfflineCitiesStore, Store<Intent2, State, Label> by storeFactory.create(
            name = "OfflineCitiesStore",
            initialState = State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = ::ExecutorImpl,
            reducer = ReducerImpl,
        ) {}
    }

    override val model: Value<OfflineCitiesView.Model> = store.toStateSource().map(stateToModel)

    init {
        // Binding from create to destroy forwards each published label, mapped to an output, to
        // the parent for the component's whole life.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map(intentToOutput) bindTo output
        }
    }

    override fun onQueryChanged(query: String) {
        store.accept(Intent2.OnFilterCity(query))
    }

    override fun onCitySelected(city: OfflineCity) {
        store.accept(Intent2.OnSelectCity(city))
    }

    override fun dismiss() {
        navigateBack()
    }

    private inner class ExecutorImpl : CoroutineExecutor<Intent2, Unit, State, Msg, Label>() {

        // Loads the offline cities from the local database on bootstrap.
        override fun executeAction(action: Unit) {
            scope.launch {
                val cities = database.offlineCityQueries.selectAll().executeAsList()

                dispatch(Msg.OnCitiesLoaded(cities))
            }
        }

        override fun executeIntent(intent: Intent2) {
            when (intent) {
                is Intent2.OnSelectCity -> publish(Label.OnSelectCity(intent.city))
                is Intent2.OnFilterCity -> {
                    // Filters availableCities, not cities, so deleting characters from the query
                    // widens the result again. The query is transliterated before matching, while
                    // names are matched as stored with a case-sensitive contains. Until loading
                    // finishes, availableCities is empty, so any filter yields an empty list.
                    val filteredCities = state().availableCities.filter { city ->
                        city.name.contains(transliterate(intent.query))
                    }

                    dispatch(Msg.OnCitiesFiltered(filteredCities))
                }
            }
        }
    }

    private object ReducerImpl : Reducer<State, Msg> {
        /**
         * Loading sets both lists, so the UI first shows all cities and later filters have a base;
         * filtering replaces only cities.
         */
        override fun State.reduce(msg: Msg): State =
            when (msg) {
                is Msg.OnCitiesFiltered -> copy(cities = msg.newList)
                is Msg.OnCitiesLoaded -> copy(cities = msg.cities, availableCities = msg.cities)
            }
    }

    private sealed interface Msg {
        data class OnCitiesLoaded(val cities: List<OfflineCity>) : Msg
        data class OnCitiesFiltered(val newList: List<OfflineCity>) : Msg
    }
}
