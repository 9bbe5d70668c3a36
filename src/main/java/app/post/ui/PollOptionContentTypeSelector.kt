/*
 * Gives every poll option the same content type, the string "option", whatever its data.
 */
package app.post.ui

import alredor.database.model.PollOptionData

object PollOptionContentTypeSelector : (PollOptionData) -> Any {
    override fun invoke(it: PollOptionData): Any {
        return getContentType(it)
    }

    fun getContentType(it: PollOptionData): Any {
        return "option"
    }
}
