/*
 * Declares a root component for adding a place: it reports a chosen UserPlace through the Consumer
 * in its dependencies and hosts either a place-adding screen or an offline cities screen as its
 * child.
 */
package alredor.shared.app.prayertimes

import app.broadcast.ScopeProvider
import alredor.core.UserPlace
import alredor.shared.app.onboarding.OfflineCitiesView
import com.badoo.reaktive.base.Consumer

interface AddPlaceRootComponent : ScopeProvider {

    interface Output {
        data class PlacesUpdated(val place: UserPlace) : Output
    }

    interface Dependencies {
        val output: Consumer<Output>
    }

    sealed interface Child {
        data class AddPlaceScreenChild(val component: PrayerSettingsComponent) : Child
        data class OfflineCitiesScreenChild(val component: OfflineCitiesView) : Child
    }
}
