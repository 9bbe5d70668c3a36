/*
 * This mapper ignores its argument and always returns null.
 */
package app.quran.ui

object NullResultMapper : Function1<Any?, Nothing?> {
    override fun invoke(obj: Any?): Nothing? {
        return null
    }
}
