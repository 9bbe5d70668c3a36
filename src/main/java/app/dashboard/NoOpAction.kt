/*
 * A callback that does nothing when invoked; callers share one stateless Instance.
 */
package app.dashboard

internal class NoOpAction : () -> Unit {
    override fun invoke() {}

    companion object {
        val Instance: NoOpAction = NoOpAction()
    }
}
