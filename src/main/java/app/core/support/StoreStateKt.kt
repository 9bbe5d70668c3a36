package app.core.support

import h9.e_2
import w8.a_2

/**
 * Wraps the store: a() reads its current state, b() subscribes observer.
 */
fun r9.e_2.toStateSource(): e_2 {

    return object : e_2 {
        override fun a(): Any? {
            return this@toStateSource.state
        }

        override fun b(observer: (Any?) -> Unit): a_2 {
            // the observer is passed as the second (value) callback, the first one keeps its default
            val subscription = this@toStateSource.a(p9.e_2.b { observer(it) })
            // Disposing the returned handle calls r() on the store subscription.
            return a_2 { subscription.r() }
        }

    }
}
