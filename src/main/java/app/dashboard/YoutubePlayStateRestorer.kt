/*
 * Rebuilds a YoutubePlayState from the list YoutubePlayStateSaver writes, reading indices 0 to 5
 * in that order.
 */
package app.dashboard

object YoutubePlayStateRestorer : (List<Any?>) -> YoutubePlayState {
    fun restore(items: List<Any?>): YoutubePlayState {
        // A list shorter than six items, or a wrong type at any index, throws.
        return YoutubePlayState(
            items[0] as String,
            items[1] as String,
            items[2] as Float,
            items[3] as Boolean,
            items[4] as Boolean,
            items[5] as Boolean
        )
    }

    override fun invoke(item: List<Any?>) = restore(item)
}
