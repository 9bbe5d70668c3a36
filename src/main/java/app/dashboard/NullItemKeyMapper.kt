/*
 * A function that ignores its argument and returns null for every item.
 */
package app.dashboard

object NullItemKeyMapper : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
