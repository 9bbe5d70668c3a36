/*
 * Singleton function that ignores its argument and always returns null.
 */
package billing

object NullReturningLambda : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
