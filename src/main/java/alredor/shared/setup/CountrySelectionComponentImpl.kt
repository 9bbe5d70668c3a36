/*
 * Connects a country selection screen to an MVIKotlin store held in the instance keeper. On
 * bootstrap the executor fetches country codes from the API. If that yields null, it decodes a
 * bundled JSON resource instead, and stores the result as both the full and the visible list.
 * Search and clear intents rebuild the visible list from the full one. Selection is published as a
 * label, which intentMapper converts before it reaches outputHandler. The model exposes only the
 * visible list.
 */
package alredor.shared.setup

import app.broadcast.DependencyScope
import app.core.support.toStateSource
import app.measure.fetchCountryCodes
import app.resources.FileUtils
import app.resources.LocalizedStrings
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.reaktive.bind
import com.arkivanov.mvikotlin.extensions.reaktive.labels
import com.badoo.reaktive.observable.map
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.okio.decodeFromBufferedSource
import alredor.api.main.CountryCode
import alredor.shared.setup.CountrySelectionComponent.OutputProvider
import alredor.shared.setup.CountrySelectionStore.Intent2
import alredor.shared.setup.CountrySelectionStore.Output
import alredor.shared.setup.CountrySelectionStore.State
import okio.buffer
import okio.use

internal class CountrySelectionComponentImpl(
    componentContext: DependencyScope,
    dependencies: OutputProvider,
) : CountrySelectionComponent,
    DependencyScope by componentContext,
    OutputProvider by dependencies {

    /**
     * getStore creates the store only when the instance keeper holds none under this key, so a
     * retained store is reused and the initial load is not repeated.
     */
    private val store =
        instanceKeeper.getStore {
            CountrySelectionStoreImpl(this)
        }

    /**
     * Only countryList, the filtered view, reaches the model; availableList stays internal as the
     * source for filtering.
     */
    override val model: Value<CountrySelectionComponent.Model> =
        store
            .toStateSource()
            .map {
                CountrySelectionComponent.Model(
                    countryList = it.countryList,
                )
            }

    init {
        // Store outputs pass through intentMapper before reaching outputHandler.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map(intentMapper) bindTo outputHandler
        }
    }

    /**
     * Selection goes through the store rather than straight to outputHandler, so it arrives as a
     * label and passes through intentMapper.
     */
    override fun selectCountry(countryCode: CountryCode) {
        store.accept(Intent2.OnSelectCountry(countryCode))
    }

    override fun searchCountries(queryText: String) {
        store.accept(Intent2.OnFilterCountryList(queryText))
    }

    private inner class CountryListExecutor : CoroutineExecutor<Intent2, Unit, State, CountryListMessage, Output>() {
        override fun executeAction(action: Unit) {
            // Runs once, triggered by the SimpleBootstrapper(Unit) action, and does its work in
            // the executor's coroutine scope.
            scope.launch {
                errorHandler
                    .executeSafely {
                        // A null result from this block selects the fallback below, which reads
                        // the bundled resource as a JSON array of CountryCode.
                        apiClient.fetchCountryCodes()
                    }.apply {
                        // Falls back to the bundled country list when nothing was loaded
                        dispatch(
                            CountryListMessage.OnCountryListLoaded(
                                this ?: FileUtils.readRawResource(LocalizedStrings.getMainStrings().countryCodes).buffer().use { source ->
                                    Json.Default.decodeFromBufferedSource(
                                        ListSerializer(CountryCode.serializer()),
                                        source,
                                    )
                                },
                            ),
                        )
                    }
            }
        }

        /**
         * Selection leaves state untouched and only publishes. Both filter intents dispatch
         * OnCountryListReloaded, which changes countryList but never availableList.
         */
        override fun executeIntent(intent: Intent2) {
            when (intent) {
                is Intent2.OnSelectCountry -> publish(
                    Output.OnCountrySelected(
                        countryCode =
                            intent.countryCode,
                    ),
                )

                is Intent2.OnFilterCountryList -> dispatch(
                    CountryListMessage.OnCountryListReloaded(
                        newList =
                            with(intent.queryText) {
                                // An empty query restores the full list. Otherwise an entry is
                                // kept when its name or dialCode contains the query as a
                                // case-sensitive substring, so "Ger" keeps "Germany" but "ger"
                                // does not.
                                if (isNotEmpty()) {
                                    state().availableList.filter {
                                        it.name.contains(this) || it.dialCode.contains(this)
                                    }
                                } else {
                                    state().availableList
                                }
                            },
                    ),
                )

                // Gives the same result as filtering with an empty query.
                Intent2.OnFilterCleared -> {
                    dispatch(
                        CountryListMessage.OnCountryListReloaded(
                            newList = state().availableList,
                        ),
                    )
                }
            }
        }
    }

    private object CountryListReducer : Reducer<CountrySelectionStore.State, CountryListMessage> {
        /**
         * A load overwrites both lists, which also discards any active filter. A reload replaces
         * only the visible list.
         */
        override fun CountrySelectionStore.State.reduce(msg: CountryListMessage): CountrySelectionStore.State =
            when (msg) {
                is CountryListMessage.OnCountryListLoaded -> copy(availableList = msg.countryList, countryList = msg.countryList)
                is CountryListMessage.OnCountryListReloaded -> copy(countryList = msg.newList)
            }
    }

    sealed interface CountryListMessage {
        data class OnCountryListLoaded(
            val countryList: List<CountryCode>,
        ) : CountryListMessage

        data class OnCountryListReloaded(
            val newList: List<CountryCode>,
        ) : CountryListMessage
    }

    /**
     * All Store behaviour is delegated to the store built by the component's storeFactory. Each
     * executor is created as an inner instance of the component, so it can reach apiClient and
     * errorHandler.
     */
    private class CountrySelectionStoreImpl(
        component: CountrySelectionComponentImpl,
    ) : CountrySelectionStore,
        Store<Intent2, State, Output> by component.storeFactory.create(
            name = "CountrySelectionStore",
            initialState = State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = component::CountryListExecutor,
            reducer = CountryListReducer,
        )
}
