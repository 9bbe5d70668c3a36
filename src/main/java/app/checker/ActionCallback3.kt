/*
 * Same as ActionCallback: invoking it simply calls the stored action.
 */
package app.checker

internal class ActionCallback3(
	private val action: () -> Unit,
) : () -> Unit
{
	override fun invoke() {
		action()
	}
}
