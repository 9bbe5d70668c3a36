/*
 * Calls the two-argument action with the stored value and a constant 1.
 */
package app.quran.ui

internal class InvokeWithOne(
    private val action: (Int, Int) -> Unit,
    private val value: Int,
) : () -> Unit {
    override fun invoke() {
        action(value, 1)
    }
}
