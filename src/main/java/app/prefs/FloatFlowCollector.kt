/*
 * Forwards untyped values downstream as Floats, substituting 1f when the value is null.
 */
package app.prefs

import kotlinx.coroutines.flow.FlowCollector

class FloatFlowCollector(
    private val downstream: FlowCollector<Float?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A non-Float value makes this cast throw.
        val result = value as Float? ?: 1f
        downstream.emit(result)
    }
}
