/*
 * Builds two-source combine operators on FlowBase by passing both flows, in a fixed array order,
 * to OrderDetail.combineInternal together with a lambda that receives an array of values. combine
 * emits one transform result for each call of that lambda, while combineTransform lets the
 * transform emit itself. Both pass a factory that yields null.
 */
package flow

import flow2.OrderDetail

public fun <T1, T2, R> FlowBase<T1>.combine(
    flow: FlowBase<T2>,
    transform: suspend (T1, T2) -> R
): FlowBase<R> {
    return object : FlowBase<R> {
        override suspend fun collect(
            collector: Emitter<R>
        ) {
            OrderDetail.combineInternal(
                collector,
                arrayOf<FlowBase<*>>(
                    this@combine, flow
                ),
                nullArrayFactory(),
                {
                    // Index 0 belongs to the receiver flow and index 1 to flow, matching the array
                    // order above.
                    @Suppress("UNCHECKED_CAST")
                    emit(
                        transform(
                            it[0] as T1, it[1] as T2
                        )
                    )
                }
            )
        }
    }
}

public fun <T1, T2, R> FlowBase<T1>.combineTransform(
    flow: FlowBase<T2>,
    transform: suspend Emitter<R>.(T1, T2) -> Unit
): FlowBase<R> {
    val flows = arrayOf<FlowBase<*>>(
        this, flow
    )
    return flow {
        OrderDetail.combineInternal(
            this,
            flows,
            nullArrayFactory(),
            {
                @Suppress("UNCHECKED_CAST")
                transform(
                    it[0] as T1, it[1] as T2
                )
            }
        )
    }
}

/**
 * Each call of the returned factory yields null.
 */
private fun <T> nullArrayFactory(): () -> Array<T>? = { null }
