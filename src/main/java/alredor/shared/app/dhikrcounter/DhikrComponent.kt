package alredor.shared.app.dhikrcounter

import alredor.core.DhikrSoundType
import app.broadcast.Dismissible
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.Observable

/**
 * Component for the dhikr counter feature.
 */
interface DhikrComponent : Dismissible {

    val model: Value<Model>

    /**
     * Represents the UI state for the dhikr counter.
     */
    data class Model(
        val dhikrColor: Long,
        val dhikrSize: Float,
        val dhikrSoundType: DhikrSoundType,
        val dhikrCount: Int,
        val totalCount: Int,
        val dhikrVolume: Float,
        val availableCounts: List<Int>,
        val selectedCount: Int
    )

    /**
     * Events sent to the component.
     */
    sealed interface Event {
        /**
         * The root component sends this after the settings screen reports OnSettingsUpdated.
         */
        data object OnUpdateSettings : Event
    }

    /**
     * Output events from component to parent.
     */
    sealed interface Output {
        /**
         * The root handles this by passing DhikrSettings to its router store.
         */
        data object OnOpenSettings : Output
    }

    /**
     * Called when the back button is pressed.
     */
    fun onBack()

    /**
     * Called when the increment button is clicked.
     */
    fun onIncrement()

    /**
     * Called when the reset button is clicked.
     */
    fun onReset()

    /**
     * Called when the sound type button is clicked.
     */
    fun onSwitchSoundType()

    /**
     * Called when the settings button is clicked.
     */
    fun onSettingsClick()

    /**
     * Dependencies required by the component.
     */
    interface Dependencies {
        // The root supplies the same store that its settings listener writes update events to.
        val stateStore: Observable<Event>
        val eventListener: Consumer<Output>
    }
}
