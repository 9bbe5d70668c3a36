/*
 * Singleton () -> Unit that does nothing, shareable as an empty callback.
 */
package app.checker

internal object NoOpLambda : () -> Unit {
    override fun invoke() {
    }
}
