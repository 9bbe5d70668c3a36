/*
 * Zero-argument action that reports true to the change callback on each call.
 */
package app.content

internal class OnTrueAction(
    val onChange: (Boolean) -> Unit
) : () -> Unit by {
    onChange(true)
}
