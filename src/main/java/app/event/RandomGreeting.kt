/*
 * Feed entry for a GreetingPhoto, identified by "random_greeting_" plus key, which as a
 * constructor property also counts in equals.
 */
package app.event

import app.db.GreetingPhoto
import app.settings.randomAlphanumeric

data class RandomGreeting(
    val greetingPhoto: GreetingPhoto,
    val key: String = randomAlphanumeric(6),
    ) : FeedListItem {
    private val reminderId = "random_greeting_$key"
    override val id: String
        get() = reminderId
}
