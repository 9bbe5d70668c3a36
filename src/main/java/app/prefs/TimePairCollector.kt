/*
 * Splits a stored Int into its quotient and remainder by 1000, passing null through.
 */
package app.prefs

import kotlinx.coroutines.flow.FlowCollector

class TimePairCollector(
    private val downStream: FlowCollector<Pair<Int, Int>?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val result = (value as Int?)?.let {
            // For example, 12030 becomes 12 to 30.
            it / 1000 to it % 1000
        }
        downStream.emit(result)
    }
}
