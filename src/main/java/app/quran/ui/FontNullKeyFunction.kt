/*
 * Key function that returns null for any argument it receives.
 */
package app.quran.ui

object FontNullKeyFunction : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? = null
}
