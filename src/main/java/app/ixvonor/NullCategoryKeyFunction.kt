/*
 * Gives every category a null value, which the category list uses as content type.
 */
package app.ixvonor

import dua.DuaCategory

internal object NullCategoryKeyFunction {
    internal operator fun invoke(category: DuaCategory): Any? = null
}
