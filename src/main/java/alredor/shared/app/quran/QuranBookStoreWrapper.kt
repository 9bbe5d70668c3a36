/*
 * Adapts an MVIKotlin store to the QuranStore interface for the book component. The store is
 * created once per wrapper from the component's storeFactory. ComponentFactory supplies its
 * executor, and its reducer is wrapped so that state transitions also reach
 * StoreStateChangeObserver. Callers start it with init, send events through accept, observe states
 * and labels, and finish with dispose.
 */
package alredor.shared.app.quran

import app.shared.Orientation
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import dua.withSyncer

/**
 * Every QuranStore member forwards to the single store built below.
 */
internal class QuranBookStoreWrapper(component: QuranBookComponentImpl) : QuranStore {

    /**
     * The book starts in portrait with orientation changes allowed; each state change is passed to
     * StoreStateChangeObserver through withSyncer.
     */
    private val wrapperStore: Store<QuranStore.QuranEvent, QuranStore.QuranState, QuranStore.ViewEvent> = component.storeFactory.create(
        name = "QuranBookStore",
        initialState = QuranStore.QuranState(
            canChangeOrientation = true,
            currentOrientation = Orientation.Portrait,
        ),
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = ComponentFactory(component),
        reducer = QuranBookComponentImpl.QuranReducer.withSyncer(StoreStateChangeObserver(component)),
    )

    /**
     * The bootstrapper runs on init and sends its single Unit action to the executor.
     */
    override fun init() {
        wrapperStore.init()
    }

    /**
     * Disposing the returned Disposable ends only this observer's subscription; the store keeps
     * running.
     */
    override fun states(observer: Observer<QuranStore.QuranState>): Disposable {
        return wrapperStore.states(observer)
    }

    override fun labels(observer: Observer<QuranStore.ViewEvent>): Disposable {
        return wrapperStore.labels(observer)
    }

    override fun dispose() {
        wrapperStore.dispose()
    }

    override val isDisposed: Boolean
        get() = wrapperStore.isDisposed

    override fun accept(intent: QuranStore.QuranEvent) {
        wrapperStore.accept(intent)
    }

    override val state: QuranStore.QuranState
        get() = wrapperStore.state

}
