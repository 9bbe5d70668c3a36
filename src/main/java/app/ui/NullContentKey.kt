package app.ui

/** Content type lambda that assigns no type to any item. */
object NullContentKey : (Any?) -> Nothing? {
    /**
     * Null is the default content type, so all items count as one type.
     */
    override fun invoke(p: Any?): Nothing? = null
}
