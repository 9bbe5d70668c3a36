/*
 * Supplies a list item key from a Question's id, ignoring its position; other argument types fail
 * the casts.
 */
package question

import kotlin.jvm.internal.Lambda
import model.Question

internal object ItemKeyFunction : Lambda<Any>(2), (Any?, Any?) -> Any {
    override fun invoke(p1: Any?,
                        p2: Any?): Any {
        return key((p1 as Number).toInt(), p2 as Question)

    }

    fun key(i: Int, item: Question): Any {
        return item.id
    }
}
