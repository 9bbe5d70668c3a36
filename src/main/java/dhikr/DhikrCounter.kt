package dhikr

import kotlinx.coroutines.flow.Flow

/**
 * The running dhikr count shared by the dhikr widget and its foreground service. It runs from
 * [update] until [clear].
 */
interface DhikrCounter {
    fun isRunning(): Boolean

    /**
     * Counts one tap and returns the new total.
     */
    fun count(): Int

    fun selectedCount(): Int

    fun update(state: CounterState)

    fun clear()

    /**
     * The total after each change while the counter runs.
     */
    fun countFlow(): Flow<Int>
}
