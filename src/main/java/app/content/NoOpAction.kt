/*
 * Shared action that does nothing when invoked, for places that need a callback.
 */
package app.content

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
