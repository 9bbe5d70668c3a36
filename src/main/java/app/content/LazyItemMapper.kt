/*
 * Turns a list index into a value: invoke reads items[index] and returns render's result, so an
 * index outside the list throws.
 */
package app.content

class LazyItemMapper(
    private val render: (PlaybackState.Playing) -> Any?,
    private val items: List<PlaybackState.Playing>
) : (Int) -> Any? {
    fun getItem(index: Int): Any? {
        return render(items[index])
    }

    override fun invoke(index: Int): Any? {
        return getItem(index)
    }
}
