package alredor.shared.setup

import app.broadcast.DependencyScope
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.measure.fetchCountryCodes
import app.resources.AppResources
import app.resources.asSource
import ca.a
import i9.a
import alredor.api.main.CountryCode
import alredor.shared.setup.CountrySelectionComponent.OutputProvider
import alredor.shared.setup.CountrySelectionStore.Intent2
import alredor.shared.setup.CountrySelectionStore.Output
import alredor.shared.setup.CountrySelectionStore.State
import okio.buffer
import to.a
import v9.a
import v9.b
import xn.d

internal class CountrySelectionComponentImpl(
    componentContext: DependencyScope,
    dependencies: OutputProvider,
) : CountrySelectionComponent,
    DependencyScope by componentContext,
    OutputProvider by dependencies {

    /**
     * Created with this component so the store can reach its storeFactory and build the inner
     * CountryListExecutor.
     */
    private val store =
        instanceKeeper.getOrCreateStore {
            CountrySelectionStoreImpl(this)
        }

    /**
     * Only the filtered countryList reaches the model; the full availableList stays inside the
     * store.
     */
    override val models =
        store
            .toStateSource()
            .a {
                CountrySelectionComponent.CountrySelectionModel(
                    countryList = it.countryList,
                )
            }

    init {
        // Store outputs pass through intentMapper before reaching getOutputHandler().
        lifecycle.b(o9.c_2.CREATE_DESTROY) {
            b(
                store.a().a(intentMapper),
                getOutputHandler(),
            )
        }
    }

    override fun selectCountry(countryCode: CountryCode) {
        store.accept(Intent2.OnSelectCountry(countryCode))
    }

    override fun searchCountries(queryText: String) {
        store.accept(Intent2.OnFilterCountryList(queryText))
    }

    private inner class CountryListExecutor : u9.a_2<Intent2, Unit, State, CountryListMessage, Output>() {
        /**
         * The action is the Unit given as bootstrapper in CountrySelectionStoreImpl, so the list
         * load starts from there.
         */
        override fun a(action: Unit) {
            e().d {
                dataSource
                    .executeSafely {
                        fetchCountryCodes(repository)
                    }.apply {
                        // Falls back to the bundled country list when nothing was loaded
                        d(
                            CountryListMessage.OnCountryListLoaded(
                                this ?: ro.b_2.a(
                                    qo.f_2(CountryCode.serializer()),
                                    AppResources.get().countryCodes.asSource().buffer(),
                                ),
                            ),
                        )
                    }
            }
        }

        /**
         * Filtering always starts from availableList, not the current countryList, so a widened
         * query recovers entries an earlier query dropped.
         */
        override fun b(intent: Intent2) {
            when (intent) {
                is Intent2.OnSelectCountry -> f(
                    Output.OnCountrySelected(
                        countryCode =
                            intent.countryCode,
                    ),
                )

                is Intent2.OnFilterCountryList -> d(
                    CountryListMessage.OnCountryListReloaded(
                        newList =
                            with(intent.queryText) {
                                // An empty query keeps the full list, since contains("") would
                                // match every entry anyway.
                                if (isNotEmpty()) {
                                    g().availableList.filter {
                                        // Case-sensitive substring match on name or dial code. For
                                        // example, "+9" keeps every entry whose dial code contains
                                        // "+9".
                                        it.name.contains(this) || it.dialCode.contains(this)
                                    }
                                } else {
                                    g().availableList
                                }
                            },
                    ),
                )

                // Same result as an empty query: the full loaded list.
                Intent2.OnFilterCleared -> {
                    d(
                        CountryListMessage.OnCountryListReloaded(
                            newList = g().availableList,
                        ),
                    )
                }
            }
        }
    }

    /**
     * A load sets both lists; a reload changes only the visible list, so availableList keeps the
     * full set for later searches.
     */
    private object CountryListReducer : r9.c_2<CountrySelectionStore.State, CountryListMessage> {
        override fun CountrySelectionStore.State.a(msg: CountryListMessage): CountrySelectionStore.State =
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
     * Starts with empty lists until the loaded or bundled list arrives.
     */
    private class CountrySelectionStoreImpl(
        component: CountrySelectionComponentImpl,
    ) : CountrySelectionStore,
        r9.e_2<Intent2, State, Output> by component.storeFactory.a(
            name = "CountrySelectionStore",
            initialState = State(),
            bootstrapper = r9.d_2(Unit),
            executorFactory = component::CountryListExecutor,
            reducer = CountryListReducer,
        )
}
