/*
 * A callback that does nothing, and since it holds no state, every caller can share one Instance.
 */
package app.dashboard

internal class EmptyAction : () -> Unit {
    override fun invoke() {}

    companion object {
        val Instance: EmptyAction = EmptyAction()
    }
}
