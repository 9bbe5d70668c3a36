/*
 * No-argument click callback that calls onClick with the poll option it was built for.
 */
package app.post.ui

import alredor.database.model.PollOptionData

class PollOptionClickAction(private val onClick: (PollOptionData) -> Unit, private val data: PollOptionData) : () -> Unit {
    override fun invoke() {
        onClick(data)
    }
}
