/*
 * A mapper that ignores its argument and always returns null.
 */
package app.greeting.ui

object NullItemKeyLambda : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
