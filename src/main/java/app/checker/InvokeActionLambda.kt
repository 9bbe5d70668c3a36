/*
 * Action that calls the wrapped function d once per invocation.
 */
package app.checker

internal class InvokeActionLambda(private val d: () -> Unit) : () -> Unit {
	override fun invoke() {
		val action = d
		action()
	}
}
