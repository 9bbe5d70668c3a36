/*
 * Turns a list index into whatever keyFunction returns for the reciter at that index; an index
 * outside the list throws.
 */
package app.quran.ui

class ReciterKeyAdapter(
    private val keyFunction: (Any) -> Any?,
    private val list: List<Any>
) : (Int) -> Any? {
    fun reciterKey(i: Int): Any? = keyFunction(list[i])
    override fun invoke(index: Int): Any? = reciterKey(index)
}
