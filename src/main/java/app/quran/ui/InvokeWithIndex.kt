/*
 * Binds a fixed index so the index callback can run without arguments.
 */
package app.quran.ui

internal class InvokeWithIndex(
    private val onIndex: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onIndex(index)
    }
}
