/*
 * Wraps another no-argument callback and simply runs it when invoked.
 */
package app.dashboard

class InvokeCallbackLambda(private val callback: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        callback.invoke()
    }
}
