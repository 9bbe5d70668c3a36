/*
 * Forwards untyped values downstream as Booleans, mapping null and false to false.
 */
package app.prefs

import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowCollector(
    private val downStream: FlowCollector<Boolean?>
) : FlowCollector<Any?> {

    override suspend fun emit(
        value: Any?
    ) {
        // A non-Boolean value makes this cast throw.
        val result = value as Boolean? == true
        downStream.emit(result)
    }
}
