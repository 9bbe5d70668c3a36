package app.flow2

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Suspends until the channel of this producer is closed, then invokes [block].
 * [block] is also invoked when the wait fails or is cancelled.
 */

suspend fun ProducerScope<*>.awaitClose2(block: () -> Unit) {
    // Only the producer coroutine itself may wait here.
    check(kotlin.coroutines.coroutineContext[Job] === this) {
        "awaitClose() can only be invoked from the producer context"
    }
    // The block runs exactly once on every path: after a normal close, or here before the failure
    // or cancellation is rethrown.
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose {
                // Resume once the channel is closed
                cont.resume(Unit)
            }
        }
    } catch (e: Throwable) {
        // Run the block on failure or cancellation as well
        block()
        // Rethrowing keeps the cancellation or failure in effect after the block, so the producer
        // still ends the way it would have.
        throw e
    }
    block()
}

/**
 * Launches a producer coroutine with a suspending buffer and the default start mode.
 */

fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> = produceWith(
    scope = this, context, capacity,
    onBufferOverflow = BufferOverflow.SUSPEND,
    start = CoroutineStart.DEFAULT,
    onCompletion = null,
    block = block
)

/**
 * Creates a channel with the given capacity and overflow policy and starts a producer coroutine
 * in [scope] that runs [block]; [onCompletion], if given, is invoked when that coroutine completes.
 */

fun <E> produceWith(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: ((Throwable?) -> Unit)? = null,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity, onBufferOverflow)
    // Elements of context override those of the scope's context.
    val newContext = scope.newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    // The handler is attached before start, so it is in place before the block can run.
    onCompletion?.let { coroutine.invokeOnCompletion(it) }
    // The coroutine is passed as the receiver of the block, which is why the Job check in
    // awaitClose2 holds when it is called from that block.
    coroutine.start(start, coroutine, block)
    // The producer coroutine itself is handed back as the consumer's ReceiveChannel.
    return coroutine
}
