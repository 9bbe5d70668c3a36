/*
 * Loads the feed into the store from the profile's language, gender, female and pro flags; the
 * rest-time provider is a lambda, so the store reads the alarm time from its state only when it
 * calls it.
 */
package app.event

import app.event.FeedComponent.FeedStore
import xn.n0_2

internal class CityLoader(
    private val feedComponent: FeedComponent,
    private val store: FeedStore
) : suspend (n0_2) -> Unit {
    override suspend operator fun invoke(scope: n0_2) {
        val city = feedComponent.profile.language
        val gender = feedComponent.profile.gender
        val isFemale = feedComponent.profile.isFemale
        val isPro = feedComponent.profile.isPro

        store.loadFeedOf(
            language = city,
            gender = gender,
            isPro = isPro,
            isFemale = isFemale,
            restTimeProvider = {
                store.state.alarmSettings.selectAlarmTime()
            }
        )
    }
}
