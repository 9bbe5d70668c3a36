/*
 * Declares an MVIKotlin Store contract for the place step of onboarding. Action is the intent
 * type, State is the rendered state and Result fills the label slot. Labels are one-off events
 * rather than state. The place setup mappers translate component events into these actions, and
 * translate this state and these labels outward.
 */
package alredor.shared.app.onboarding

import app.broadcast.DeviceLocation
import app.db.OfflineCity
import app.db.PrayerMethod
import com.arkivanov.mvikotlin.core.store.Store
import alredor.core.AppUser

internal interface OnBoardingIntent :
    Store<OnBoardingIntent.Action, OnBoardingIntent.State, OnBoardingIntent.Result> {

    /**
     * Every field has a default, so State() is the starting state: no user, location or method,
     * both flags false and no methods listed.
     */
    public data class State(
        val user: AppUser? = null,
        val location: DeviceLocation? = null,
        val accurateLocation: Boolean = false,
        val locationAccepted: Boolean = false,
        val availableMethods: List<PrayerMethod> = emptyList(),
        val prayerMethod: PrayerMethod? = null
    ) {
        /**
         * Prints accurateLocation as isAccurateLocation and locationAccepted as
         * locationIsAccepted, so log text differs from the field names.
         */
        override fun toString(): String {
            return "State(user=$user, location=$location, isAccurateLocation=$accurateLocation, locationIsAccepted=$locationAccepted, availableMethods=$availableMethods, prayerMethod=$prayerMethod)"
        }
    }

    public sealed interface Action {
        public data object OnContinue : Action
        public data object OnDetectLocation : Action
        public data class OnSelectMethod(val method: PrayerMethod) : Action
        public data object OnSelectOfflineCities : Action

        /**
         * The only action the component's input stream produces, via inputMapper from
         * OnSelectCity.
         */
        public data class OnSelectOfflineCity(val city: OfflineCity) : Action
    }

    /**
     * Used as the store's label type; resultMapper turns each case into the PlaceSetupOutput of
     * the same name.
     */
    public sealed interface Result {
        public data object OnPlaceSelected : Result
        public data object OnSelectOfflineCities : Result
    }
}
