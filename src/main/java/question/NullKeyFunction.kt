package question

// Content type for search suggestion items: none
object NullKeyFunction: (Any?) -> Nothing? {
    /**
     * Returns null for any item, so every suggestion row gets one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
