/*
 * Maps any item to null; the argument is never read.
 */
package app.ixvonor

import dua.DuaItem

internal object NullItemKeyFunction {
    internal operator fun invoke(dua: DuaItem): Any? = null
}
