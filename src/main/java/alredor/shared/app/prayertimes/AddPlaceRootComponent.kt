package alredor.shared.app.prayertimes

import app.broadcast.ScopeProvider
import alredor.core.UserPlace
import alredor.shared.app.onboarding.OfflineCitiesView
import z9.PostUser

interface AddPlaceRootComponent : ScopeProvider {

    /**
     * Reports the chosen place to whoever hosts this flow.
     */
    interface Output {
        data class OnPlacesUpdated(val place: UserPlace) : Output
    }

    interface Dependencies {
        val store: PostUser
    }

    /**
     * Each child is one screen of the add-place flow, holding the component that drives it.
     */
    interface Child {
        data class AddPlaceScreen(val component: PrayerSettingsComponent) : Child
        data class OfflineCitiesScreen(val component: OfflineCitiesView) : Child
    }
}
