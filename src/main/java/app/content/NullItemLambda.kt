/*
 * Shared function that ignores its argument and always returns null.
 */
package app.content

object NullItemLambda : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? = null
}
