package app.dashboard

class ItemKeyMapper(
    private val keyMapper: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * An index outside items throws IndexOutOfBoundsException before keyMapper runs.
     */
    fun getItem(index: Int) = keyMapper.invoke(items[index])

    override fun invoke(index: Int) = getItem(index)
}
