/*
 * Wraps a no-argument action so that invoking this object runs it.
 */
package app.checker

internal class ActionCallback(
	private val action: () -> Unit,
) : () -> Unit
{
	override fun invoke() {
		action()
	}
}
