/*
 * Shared do-nothing callback for places that require an action but have nothing to do.
 */
package app.quran.ui

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
