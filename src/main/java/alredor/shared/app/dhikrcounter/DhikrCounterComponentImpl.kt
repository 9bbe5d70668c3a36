/*
 * Runs the dhikr counter screen on an MVIKotlin store kept in the instance keeper, so the count
 * lasts as long as the keeper does. View calls become UserIntents. CounterExecutor reads and
 * writes preferences and dispatches Messages, which CounterReducer folds into State, and
 * counterModelMapper turns State into the model. The bootstrapper's single Unit action loads the
 * settings first and the remembered count after them. From create to destroy, stateStore values
 * reach the store through userEventMapper, and store labels reach eventListener through
 * navigationEventMapper.
 */
package alredor.shared.app.dhikrcounter

import alredor.core.DhikrSoundType
import alredor.shared.app.dhikrcounter.DhikrCounterIntent.NavigationIntent
import alredor.shared.app.dhikrcounter.DhikrCounterIntent.State
import alredor.shared.app.dhikrcounter.DhikrCounterIntent.UserIntent
import app.broadcast.ComponentContext
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.prefs.getDhikrColor
import app.prefs.getDhikrCount
import app.prefs.getDhikrCountRemembered
import app.prefs.getDhikrSize
import app.prefs.getDhikrSound
import app.prefs.getDhikrVolume
import app.prefs.setDhikrCountRemembered
import app.prefs.setDhikrSound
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

/**
 * The counter screen. Settings are read from the preferences at start and again whenever the
 * root passes OnUpdateSettings; the current count is remembered across sessions.
 */
internal class DhikrCounterComponentImpl(
    componentContext: ComponentContext,
    dependencies: DhikrComponent.Dependencies,
    private val navigateBack: () -> Unit
) : DhikrComponent, ComponentContext by componentContext,
    DhikrComponent.Dependencies by dependencies {

    /**
     * The store is created once per instance keeper and reused after that. The anonymous object
     * gives the factory-built store the DhikrCounterIntent type by delegation.
     */
    private val store: DhikrCounterIntent = instanceKeeper.getOrCreateStore {
        object : DhikrCounterIntent, Store<UserIntent, State, NavigationIntent> by storeFactory.create(
            name = "DhikrCounterStore",
            initialState = State(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = this@DhikrCounterComponentImpl::CounterExecutor,
            reducer = CounterReducer
        ) {}
    }

    override val model: Value<DhikrComponent.Model> = store.toStateSource().map(counterModelMapper)

    init {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            // userEventMapper turns each stateStore value into a store intent.
            stateStore.map(userEventMapper) bindTo store
            store.labels.map(navigationEventMapper) bindTo eventListener
        }
    }

    override fun onBack() = navigateBack()

    /**
     * Dismissing and going back both only leave the screen, and the store keeps its count.
     */
    override fun dismiss() = navigateBack()

    override fun onIncrement() = store.accept(UserIntent.OnClickDhikr)

    override fun onReset() = store.accept(UserIntent.OnClearClickDhikr)

    override fun onSwitchSoundType() = store.accept(UserIntent.OnSwitchSoundType)

    override fun onSettingsClick() = store.accept(UserIntent.OnClickSettings)

    private sealed interface Message {
        data class OnSettingsLoaded(
            val dhikrColor: Long,
            val dhikrSize: Float,
            val dhikrSoundType: DhikrSoundType,
            val dhikrVolume: Float,
            val selectedCount: Int
        ) : Message

        data class OnCountChanged(val dhikrCount: Int, val totalCount: Int) : Message
        data class OnSoundTypeChanged(val soundType: DhikrSoundType) : Message
    }

    private inner class CounterExecutor : CoroutineExecutor<UserIntent, Unit, State, Message, NavigationIntent>() {

        /**
         * Runs once, from the bootstrapper. The settings are dispatched before the count. The
         * count message reuses the state's current total, so only the in-round count comes from
         * preferences, and the remembered value is not checked against selectedCount.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                loadSettings()
                val remembered = preferences.store().getDhikrCountRemembered()
                dispatch(Message.OnCountChanged(remembered, state().totalCount))
            }
        }

        override fun executeIntent(intent: UserIntent) {
            when (intent) {
                UserIntent.OnClickDhikr -> {
                    // Example: with selectedCount 33 and count 32, next is 33, which reaches the
                    // target and becomes 0, while the total goes up by one. With selectedCount 0
                    // or less, every tap gives 0.
                    val state = state()
                    // A finished round starts again from zero; the total keeps counting.
                    val next = (state.dhikrCount + 1).let { if (it >= state.selectedCount) 0 else it }
                    dispatch(Message.OnCountChanged(next, state.totalCount + 1))
                    // The state changes first and the value is saved afterwards in the background.
                    // Only the in-round count is saved, not the total.
                    scope.launch { setDhikrCountRemembered(preferences.store(), next) }
                }

                UserIntent.OnClearClickDhikr -> {
                    // Reset clears both the round and the total, and saves 0 as the remembered
                    // count.
                    dispatch(Message.OnCountChanged(0, 0))
                    scope.launch { setDhikrCountRemembered(preferences.store(), 0) }
                }

                UserIntent.OnSwitchSoundType -> {
                    val values = DhikrSoundType.values
                    // Steps to the next sound type and wraps: with three values, index 2 goes to
                    // (2 + 1) % 3 = 0. A type missing from values gives indexOf -1, so it lands on
                    // the first value.
                    val next = values[(values.indexOf(state().dhikrSoundType) + 1) % values.size]
                    dispatch(Message.OnSoundTypeChanged(next))
                    // The sound type is saved by its enum name.
                    scope.launch { preferences.store().setDhikrSound(next.name) }
                }

                // Re-reads all five settings, and the count and total stay as they are.
                UserIntent.OnSettingsUpdated -> scope.launch { loadSettings() }

                // Leaves the state alone and sends a label, which the binder in init maps for
                // eventListener.
                UserIntent.OnClickSettings -> publish(NavigationIntent.OnOpenSettings)
            }
        }

        /**
         * Each preference falls back to the value a fresh State starts with. All five arrive in
         * one message, so the reducer replaces them together.
         */
        private suspend fun loadSettings() {
            val prefs = preferences.store()
            val default = State()
            dispatch(
                Message.OnSettingsLoaded(
                    dhikrColor = getDhikrColor(prefs, default.dhikrColor),
                    dhikrSize = getDhikrSize(prefs, default.dhikrSize),
                    dhikrSoundType = prefs.getDhikrSound(default.dhikrSoundType),
                    dhikrVolume = getDhikrVolume(prefs, default.dhikrVolume),
                    selectedCount = prefs.getDhikrCount(default.selectedCount)
                )
            )
        }
    }

    /**
     * A pure mapping from a message to a copied State, where each message sets only its own
     * fields.
     */
    private object CounterReducer : Reducer<State, Message> {
        override fun State.reduce(msg: Message): State = when (msg) {
            is Message.OnSettingsLoaded -> copy(
                dhikrColor = msg.dhikrColor,
                dhikrSize = msg.dhikrSize,
                dhikrSoundType = msg.dhikrSoundType,
                dhikrVolume = msg.dhikrVolume,
                selectedCount = msg.selectedCount
            )

            is Message.OnCountChanged -> copy(dhikrCount = msg.dhikrCount, totalCount = msg.totalCount)
            is Message.OnSoundTypeChanged -> copy(dhikrSoundType = msg.soundType)
        }
    }
}
