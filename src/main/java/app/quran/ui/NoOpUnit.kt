/*
 * A second do-nothing callback, identical in behaviour to NoOpAction.
 */
package app.quran.ui

internal object NoOpUnit : () -> Unit {
    override fun invoke() {}
}
