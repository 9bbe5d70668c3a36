/*
 * Creates the store through the component's store factory and delegates every Store member to it,
 * wiring in the intent executor and a reducer combined with StateChangeListener.
 */
package alredor.shared.app.quran

import dua.withSyncer
import alredor.shared.app.quran.QuranSettingsStore.Event
import alredor.shared.app.quran.QuranSettingsStore.Intent
import alredor.shared.app.quran.QuranSettingsStore.State
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store

/**
 * SimpleBootstrapper(Unit) sends one Unit action to the executor when the store initializes.
 */
internal class QuranSettingsStoreImpl(
    component: QuranComponent3,
) : QuranSettingsStore,
    Store<Intent, State, Event> by component.storeFactory.create(
        name = "QuranSettingsStore",
        initialState = State(),
        bootstrapper = SimpleBootstrapper(Unit),
        executorFactory = StoreStateFactory(component),
        reducer = QuranComponent3.Reducer.withSyncer(
            StateChangeListener(component),
        ),
    )
