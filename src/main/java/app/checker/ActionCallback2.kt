/*
 * Runs the captured action each time this function object is invoked.
 */
package app.checker

internal class ActionCallback2(
	private val action: () -> Unit,
) : () -> Unit
{
	override fun invoke() {
		action()
	}
}
