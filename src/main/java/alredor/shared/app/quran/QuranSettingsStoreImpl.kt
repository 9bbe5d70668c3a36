package alredor.shared.app.quran

import decompose.withStateChangeListener
import alredor.shared.app.quran.QuranSettingsStore.Event
import alredor.shared.app.quran.QuranSettingsStore.Intent
import alredor.shared.app.quran.QuranSettingsStore.State
import r9.SimpleBootstrapper
import r9.Store

/**
 * The store is built during construction, so the component's storeFactory must already be set. It
 * starts with no child panel open.
 */
internal class QuranSettingsStoreImpl(
    component: QuranSettingsComponentImpl,
) : QuranSettingsStore,
    Store<Intent, State, Event> by component.storeFactory.create(
        name = "QuranSettingsStore",
        initialState = State(),
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = StoreStateFactory(component),
        reducer = withStateChangeListener(
            QuranSettingsComponentImpl.ReducerImpl,
            StateChangeListener(component),
        ),
    )
