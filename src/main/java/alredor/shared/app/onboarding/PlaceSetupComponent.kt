/*
 * Declares the place setup step's contract: an observable model, four commands, and dependency
 * streams for traffic with the parent. Events arrive on the input Observable. Outputs leave
 * through the Consumer. Inside, these pass through the mappers to and from the OnBoardingIntent
 * store.
 */
package alredor.shared.app.onboarding

import app.broadcast.ComponentLifecycle
import app.broadcast.DeviceLocation
import app.db.OfflineCity
import app.db.PrayerMethod
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.base.Consumer
import com.badoo.reaktive.observable.Observable
import alredor.core.AppUser

public interface PlaceSetupComponent : ComponentLifecycle {

    /**
     * Filled from the store's State by placeModelMapper, field for field.
     */
    public val model: Value<PlaceSetupModel>

    public fun continueSetup()

    public fun detectLocation()

    public fun selectMethod(method: PrayerMethod)

    public fun showOfflineCities()



    public data class PlaceSetupModel(
        val user: AppUser?,
        val location: DeviceLocation?,
        val accurateLocation: Boolean,
        val locationAccepted: Boolean,
        val availableMethods: List<PrayerMethod>,
        val prayerMethod: PrayerMethod?,
    ) {
        // Uses the same renamed labels as State's toString, so state and model log lines read
        // alike.
        override fun toString(): String {
            return "Model(user=$user, location=$location, isAccurateLocation=$accurateLocation, locationIsAccepted=${locationAccepted}, availableMethods=$availableMethods, prayerMethod=$prayerMethod)"
        }
    }

    public sealed interface PlaceSetupEvent {
        public data class OnSelectCity(val city: OfflineCity) : PlaceSetupEvent
    }

    public sealed interface PlaceSetupOutput {

        public data object OnPlaceSelected : PlaceSetupOutput
        public data object OnSelectOfflineCities : PlaceSetupOutput
    }

    public interface PlaceSetupDependencies {

        /**
         * Receives OnPlaceSelected or OnSelectOfflineCities, each mapped from the store label of
         * the same name.
         */
        public val output: Consumer<PlaceSetupOutput>
        /**
         * The parent pushes events through this stream rather than by method calls; inputMapper
         * turns each into a store action.
         */
        public val input: Observable<PlaceSetupEvent>
    }
}
