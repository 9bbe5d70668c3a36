/*
 * Returns null for any item, so when used as a content type it places every row item in a single
 * group.
 */
package app.dashboard

class NullKeyMapper : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }

    companion object {
        val Instance: NullKeyMapper = NullKeyMapper()
    }
}
