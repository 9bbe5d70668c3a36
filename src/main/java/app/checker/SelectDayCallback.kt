/*
 * Calls onSelect with the day fixed at construction on each invoke.
 */
package app.checker

internal class SelectDayCallback(
	private val onSelect: (Int) -> Unit,
	private val day: Int,
) : () -> Unit
{
	override fun invoke() {
		onSelect(day)
	}
}
