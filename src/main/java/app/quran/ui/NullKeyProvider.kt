/*
 * Key function that ignores its item and always returns null.
 */
package app.quran.ui

internal object NullKeyProvider {
    fun invoke(item: Any): Any? = null
}
