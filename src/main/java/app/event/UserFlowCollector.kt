/*
 * Follows the observed user and skips null emissions. For each user it may reload the feed,
 * publishes the places, then computes and schedules prayer times. OnPlacesLoaded goes out before
 * the empty-places return, so the store gets the places even when nothing is calculated.
 * OnCalculated is sent only after scheduling.
 */
package app.event

import flow.h
import flow.k
import app.prefs.observeUser
import app.mapping.isFemale
import app.broadcast.scheduleCalculatedPrayers
import app.shared.buildPrayerSchedule
import app.event.FeedComponent.FeedMessage.OnCalculated
import app.event.FeedComponent.FeedMessage.OnPlacesLoaded
import app.event.FeedComponent.FeedStore
import xn.n0_2

internal class UserFlowCollector(
    private val feedComponent: FeedComponent,
    private val store: FeedStore
) : suspend (n0_2) -> Unit {
    override suspend operator fun invoke(scope: n0_2) {
        feedComponent.feedSource.userData().observeUser().k()
            .h { user ->
            if (user == null) return@h

            val places = user.places
            // Read before any dispatch below, so it holds the language the store had before this
            // emission.
            val oldLanguage = store.state.user.language

            // Reload the feed when the user's language differs from the current one.
            if (oldLanguage != user.language) {
                // Unlike CityLoader, this reload supplies no alarm time and takes pro status from
                // the profile, not the user.
                store.loadFeedOf(
                    language = user.language,
                    gender = user.userSex,
                    isFemale = user.sexSettings.isFemale,
                    isPro = feedComponent.profile.isPro,
                    restTimeProvider = { null }
                )
            }

            store.dispatchMessageOf(
                OnPlacesLoaded(
                    user = user,
                    list = places,
                )
            )

            // Nothing is calculated when the user has no places; only the first
            // place drives the method lookup and schedule.
            val cachedPlace = places.firstOrNull() ?: return@h

            val method = feedComponent.dataGateway.calculationMethodQueries
                .selectById(cachedPlace.methodNameId).c()

            val calculated = cachedPlace.buildPrayerSchedule(method)

            scheduleCalculatedPrayers(
                context = feedComponent.dataGateway.prayerTimeQueries,
                prayerTimes = calculated.prayerTimes
            )

            store.dispatchMessageOf(
                OnCalculated(
                    calculatedTime = calculated
                )
            )
        }
    }
}
