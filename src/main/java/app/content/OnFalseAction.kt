/*
 * Zero-argument action that reports false to the change callback on each call.
 */
package app.content

internal class OnFalseAction(
    val onChange: (Boolean) -> Unit
) : () -> Unit by {
    onChange(false)
}
