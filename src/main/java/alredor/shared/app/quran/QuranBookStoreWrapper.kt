package alredor.shared.app.quran

import app.broadcast.withSyncer
import p9.a_2
import p9.c_2
import r9.d_2
import r9.e_2

/**
 * Every QuranStore and e_2 member forwards to the single store built below.
 */
class QuranBookStoreWrapper internal constructor(component: QuranBookComponentImpl) : QuranStore, e_2 {

    /**
     * Initial state copies bookDetailLoaded and showBookPages from the args; each state change is
     * passed to StoreStateChangeObserver through withSyncer.
     */
    private val wrapperStore: e_2 = component.storeFactory.a(
        name = "QuranBookStore",
        state = QuranStore.QuranState(
            bookDetailLoaded = component.args.bookDetailLoaded,
            showBookPages = component.args.showBookPages,
        ),
        dispatchers = d_2(arrayOf(Unit)),
        dependenciesFactory = ComponentFactory(component),
        interceptor = QuranBookComponentImpl.QuranReducer.withSyncer(StoreStateChangeObserver(component)),
    )

    override fun init() {
        wrapperStore.init()
    }

    override fun a(observer: c_2): a_2 {
        return wrapperStore.a(observer)
    }

    override fun b(observer: c_2): a_2 {
        return wrapperStore.b(observer)
    }

    override fun r() {
        wrapperStore.r()
    }

    override fun accept(intent: QuranStore.QuranEvent) {
        wrapperStore.accept(intent)
    }

    /**
     * The cast holds because the store is created with a QuranState above.
     */
    override val state: QuranStore.QuranState
        get() = wrapperStore.state as QuranStore.QuranState

}
