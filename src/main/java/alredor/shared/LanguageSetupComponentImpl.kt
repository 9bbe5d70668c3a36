/*
 * Drives the language picker through an MVIKotlin store kept in the instance keeper. On startup
 * the bootstrapper triggers a geolocation lookup that sets a default app language unless the user
 * has already chosen one. A user choice goes from selectLanguage as an intent to the executor,
 * which records it in state through the reducer, applies it to the app and publishes a result.
 * State reaches the UI as model through stateMapper, and published results reach output through
 * intentMapper while the lifecycle is between create and destroy.
 */
package alredor.shared

import app.broadcast.DependencyScope
import app.core.support.toStateSource
import app.measure.fetchIpGeoLocation
import app.resources.LanguageHelper
import app.settings.Languages
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.instancekeeper.getStore
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import alredor.core.Language

/**
 * Language picker component. storeFactory, errorHandler and apiClient come from the delegated
 * DependencyScope, output from the StateHolder.
 */
internal class LanguageSetupComponentImpl(
    componentContext: DependencyScope,
    dependencies: LanguageContract.StateHolder
) : LanguageContract, DependencyScope by componentContext, LanguageContract.StateHolder by dependencies {

    /**
     * getStore keeps the store in the instance keeper, so it survives configuration changes
     * instead of being rebuilt with the component.
     */
    private val store: LanguageSetupStore = instanceKeeper.getStore {
        object : LanguageSetupStore,
            Store<LanguageSetupStore.LanguageSetupIntent, LanguageSetupStore.State, LanguageSetupStore.LanguageSetupResult> by storeFactory.create(
                name = "",
                initialState = LanguageSetupStore.State(),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = ::LanguageIntentExecutor,
                reducer = LanguageSetupReducer
            ) {}
    }

    override val model: Value<LanguageContract.LanguageModel> = store.toStateSource().map(stateMapper)

    init {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels.map { intentMapper(it) } bindTo output
        }
    }

    private inner class LanguageIntentExecutor :
        CoroutineExecutor<LanguageSetupStore.LanguageSetupIntent, Unit, LanguageSetupStore.State, LanguageSetupMessage, LanguageSetupStore.LanguageSetupResult>() {

        /**
         * Lives in the executor rather than in State and only guards the startup lookup; once
         * true, a late geolocation answer cannot override the user's pick.
         */
        private var isLanguageSelected = false

        override fun executeAction(action: Unit) {
            scope.launch {
                val location = errorHandler.executeSafely { apiClient.fetchIpGeoLocation() }
                // A null location leaves the language unchanged. Example: country code "KZ" falls
                // to the else branch and yields the Uzbek code.
                if (location != null && !isLanguageSelected) {
                    // Russian only for Russia, Uzbek for every other country
                    val language = when (location.country.code) {
                        "UZ" -> Languages.uzbekCode
                        "RU" -> Languages.russianCode
                        else -> Languages.uzbekCode
                    }
                    // Only the app language changes here; store state is untouched, so
                    // selectedLanguage stays null until the user picks.
                    LanguageHelper.setAppLanguage(language)
                }
            }
        }

        override fun executeIntent(intent: LanguageSetupStore.LanguageSetupIntent) {
            when (intent) {
                is LanguageSetupStore.LanguageSetupIntent.OnLanguageSelect -> {
                    // Set first, so a lookup still in flight sees it and skips its own change.
                    isLanguageSelected = true
                    dispatch(LanguageSetupMessage.OnLanguageSelected(intent.language))
                    LanguageHelper.setAppLanguage(intent.language)
                    // The label carries the location from current state, which intentMapper passes
                    // on to output.
                    publish(
                        LanguageSetupStore.LanguageSetupResult.OnLanguageSelected(
                            language = intent.language,
                            location = state().location
                        )
                    )
                }
            }
        }
    }

    override fun selectLanguage(language: Language) {
        store.accept(LanguageSetupStore.LanguageSetupIntent.OnLanguageSelect(language))
    }

    private sealed interface LanguageSetupMessage {
        data class OnLanguageSelected(val language: Language) : LanguageSetupMessage
    }

    /**
     * Only selectedLanguage changes; languages and location keep their current values.
     */
    private object LanguageSetupReducer : Reducer<LanguageSetupStore.State, LanguageSetupMessage> {
        override fun LanguageSetupStore.State.reduce(msg: LanguageSetupMessage): LanguageSetupStore.State = when (msg) {
            is LanguageSetupMessage.OnLanguageSelected -> copy(selectedLanguage = msg.language)
        }
    }
}
