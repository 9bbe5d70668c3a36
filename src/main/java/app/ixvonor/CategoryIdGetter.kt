/*
 * Returns a category's id, which the category list uses as each row's key.
 */
package app.ixvonor

import dua.DuaCategory

internal object CategoryIdGetter {
    internal fun get(it: DuaCategory): Long = it.id
}
