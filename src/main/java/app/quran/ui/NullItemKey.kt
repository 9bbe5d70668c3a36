package app.quran.ui

// Every page row shares the same (absent) content type.
internal object NullItemKey: (Any?) -> Any? {
    /**
     * Returns null for any input, including null; the argument is ignored.
     */
    override operator fun invoke(p1: Any?): Any? = null
}
