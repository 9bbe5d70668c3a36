/*
 * Back handler base that runs onBack only while enabled and returns whether it ran, plus a Reducer
 * wrapper that passes each old and new state to a syncer.
 */
package app.broadcast

abstract class BackCallback(enabled: Boolean) : BaseCallback(enabled) {

    fun dispatchIfEnabled(): Boolean = if (isEnabled()) {
        onBack()
        true
    } else {
        false
    }

    abstract class SyncingDelegate(
        private val delegate: Reducer,
        private val syncer: (Any?, Any?) -> Unit,
    ) : Reducer {

        override fun reduce(state: Any?, action: Any?): Any? {
            val result = delegate.reduce(state, action)
            // The syncer runs after the delegate, with the prior state and the result.
            syncer(state, result)
            return result
        }
    }
}
