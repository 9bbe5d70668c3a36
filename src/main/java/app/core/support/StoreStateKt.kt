package app.core.support

import com.arkivanov.decompose.Cancellation
import com.arkivanov.decompose.value.Value
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.core.store.Store

/**
 * Wraps the store: value reads its current state, subscribe observes its states.
 */
fun <T : Any> Store<*, T, *>.toStateSource(): Value<T> {

    return object : Value<T>() {
        override val value: T
            get() = this@toStateSource.state

        override fun subscribe(observer: (T) -> Unit): Cancellation {
            // the observer is passed as the onNext callback, onComplete keeps its default
            val subscription = this@toStateSource.states(observer(onNext = { observer(it) }))
            // Cancelling the returned handle disposes the store subscription.
            return Cancellation { subscription.dispose() }
        }

    }
}
