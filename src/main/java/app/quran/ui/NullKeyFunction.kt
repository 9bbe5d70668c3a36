/*
 * Key function that returns null for every element it is given.
 */
package app.quran.ui

object NullKeyFunction : (Any) -> Nothing? {
    override fun invoke(it: Any): Nothing? = null
}
