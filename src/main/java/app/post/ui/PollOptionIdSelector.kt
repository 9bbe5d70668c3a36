/*
 * Keys a poll option by the id string inside its uniqueId, returned as Any to fit the selector
 * type.
 */
package app.post.ui

import alredor.database.model.PollOptionData

object PollOptionIdSelector : (PollOptionData) -> Any {
    override fun invoke(it: PollOptionData): Any {
        return getOptionId(it)
    }

    fun getOptionId(it: PollOptionData): String {
        return it.uniqueId.id
    }
}
