/*
 * Supplies the store's executor factory, creating a new FeedStore on each call.
 */
package app.event

import app.event.FeedComponent.FeedStore

internal class IntentHandlerFactory(private val receiver: FeedComponent) : () -> FeedStore {
    override fun invoke() = receiver.FeedStore()
}
