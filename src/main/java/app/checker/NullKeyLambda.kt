package app.checker

// Yields null for every list item.
object NullKeyLambda : (Any?) -> Nothing? {
	/**
	 * The argument is ignored, and the Nothing? return type allows only null.
	 */
	override fun invoke(p1: Any?): Nothing? = null
}
