/*
 * Runs the MivaVan screen on an MVIKotlin store: the public methods turn user actions into
 * intents, IntentHandler executes them, and ZoomReducer folds the messages it publishes into
 * State. At start the bootstrapper sends one Unit action, which loads the saved text zoom and
 * publishes it. Zoom intents compute a new zoom from the current state, save it, then publish it.
 * Callers see the store state mapped through MivaVanComponentFactory.mapper.
 */
package app.mivavan

import app.broadcast.ComponentContext
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.prefs.getTextZoom
import app.prefs.setTextZoom
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlinx.coroutines.launch

internal class MivaVanComponentImpl(
    componentContext: ComponentContext,
    private val navigateBack: () -> Unit
) : ComponentContext by componentContext, MivaVanComponent {

    sealed interface ZoomMessage {
        data class OnZoomUpdated(val zoom: Float) : ZoomMessage
    }

    /**
     * OnZoomUpdated is the only message kind, so every reduction replaces textZoom and keeps the
     * rest of State.
     */
    private object ZoomReducer : Reducer<MivaVanStore.State, ZoomMessage> {
        override fun MivaVanStore.State.reduce(
            msg: ZoomMessage
        ): MivaVanStore.State =
            when (msg) {
                is ZoomMessage.OnZoomUpdated ->
                    copy(textZoom = msg.zoom)
            }
    }

    /**
     * It is an inner class so it can reach the component's preferences and mediaService, and the
     * store builds it through the constructor reference component::IntentHandler.
     */
    private inner class IntentHandler :
        CoroutineExecutor<MivaVanStore.Intent, Unit, MivaVanStore.State, ZoomMessage, Nothing>() {


        override fun executeIntent(intent: MivaVanStore.Intent) {
            when (intent) {
                is MivaVanStore.Intent.OnZoomIn -> {
                    scope.launch {
                        // Each step scales by 1.1 with no bound: from 1.0, one zoom-in gives 1.1
                        // and a second gives 1.21.
                        val zoom = currentState().textZoom * 1.1f

                        preferences.store().let {
                            setTextZoom(it, zoom)
                        }

                        // The message is published only after the preference write, so State
                        // matches what was saved.
                        publish(ZoomMessage.OnZoomUpdated(zoom))
                    }
                }

                is MivaVanStore.Intent.OnZoomOut -> {
                    scope.launch {
                        val zoom = currentState().textZoom / 1.1f

                        preferences.store().let {
                            setTextZoom(it, zoom)
                        }

                        publish(ZoomMessage.OnZoomUpdated(zoom))
                    }
                }



                is MivaVanStore.Intent.OnOpenWebLink -> {
                    // This runs directly, without a coroutine, and publishes nothing, so State
                    // stays unchanged.
                    mediaService.openUrl(intent.link)
                }
            }
        }


        /**
         * Handles the single Unit action from SimpleBootstrapper. Until it publishes, State holds
         * the default zoom of 1.0.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                val textZoom = preferences.store().getTextZoom()

                publish(
                    ZoomMessage.OnZoomUpdated(
                        zoom = textZoom
                    )
                )
            }
        }

        fun currentState(): MivaVanStore.State =
            state()

        /* -------------------- publish -------------------- */

        fun publish(msg: ZoomMessage) { dispatch(msg) }
    }

    /**
     * Gives the store that storeFactory creates the MivaVanStore type. The store emits no labels,
     * so its label type is Nothing.
     */
    private class MivaVanStoreWrapper(component: MivaVanComponentImpl) : MivaVanStore,
        Store<MivaVanStore.Intent, MivaVanStore.State, Nothing> by component.storeFactory.create(
            name = "",
            initialState = MivaVanStore.State(),
            bootstrapper = SimpleBootstrapper(
                Unit
            ),
            executorFactory = component::IntentHandler,
            reducer = ZoomReducer
        )

    private val store = instanceKeeper.getOrCreateStore { MivaVanStoreWrapper(this) }
    private val stateFlow = store.toStateSource().map(MivaVanComponentFactory.mapper)

    override val state = stateFlow

    override fun onZoomIn() {
        store.accept(MivaVanStore.Intent.OnZoomIn)
    }

    override fun onZoomOut() {
        store.accept(MivaVanStore.Intent.OnZoomOut)
    }

    /**
     * Navigation does not go through the store. It only calls the injected callback.
     */
    override fun onNavigationClick() {
        navigateBack()
    }

    override fun openExternalUrl(url: String) {
        store.accept(MivaVanStore.Intent.OnOpenWebLink(url))
    }

}
