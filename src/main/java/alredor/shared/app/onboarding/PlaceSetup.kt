/*
 * Wires the place setup component to the OnBoardingIntent store through four internal mappers.
 * Incoming events become store actions, store state becomes the rendered model, store labels
 * become outputs to the parent, and a picked offline city becomes a DeviceLocation. The get
 * functions expose these private mappers to the rest of the module. createPlaceSetup hands
 * construction to PlaceSetupComponentImpl.
 */
package alredor.shared.app.onboarding

import app.broadcast.ComponentContext
import app.broadcast.DeviceLocation
import app.db.OfflineCity
import alredor.shared.app.onboarding.OnBoardingIntent.Action
import alredor.shared.app.onboarding.OnBoardingIntent.Result
import alredor.shared.app.onboarding.OnBoardingIntent.State
import alredor.shared.app.onboarding.PlaceSetupComponent.PlaceSetupEvent as Event
import alredor.shared.app.onboarding.PlaceSetupComponent.PlaceSetupModel as Model
import alredor.shared.app.onboarding.PlaceSetupComponent.PlaceSetupOutput as Output

/**
 * Arguments are positional and must follow Model's constructor order; the two Booleans sit side by
 * side, so swapping them would still compile.
 */
private val placeModelMapper: (State) -> Model = {
    Model(
        it.user,
        it.location,
        it.accurateLocation,
        it.locationAccepted,
        it.availableMethods,
        it.prayerMethod,
    )
}

/**
 * The when is exhaustive over sealed Result, so a new label needs a matching output here.
 */
private val resultMapper: (Result) -> Output = {
    when (it) {
        is Result.OnPlaceSelected -> Output.OnPlaceSelected
        is Result.OnSelectOfflineCities -> Output.OnSelectOfflineCities
    }
}

/**
 * OnSelectCity is the only event, so every incoming event becomes an OnSelectOfflineCity action
 * carrying the same city.
 */
private val inputMapper: (Event) -> Action = {
    when (it) {
        is Event.OnSelectCity -> Action.OnSelectOfflineCity(it.city)
    }
}

/**
 * Lets a picked offline city fill the same DeviceLocation slot as a detected location; city.name
 * becomes the cityName field.
 */
private val cityMapper: (OfflineCity) -> DeviceLocation = { city ->
    DeviceLocation(
        countryCode = city.countryCode,
        countryName = city.country,
        cityName = city.name,
        latitude = city.latitude,
        longitude = city.longitude,
    )
}




public fun createPlaceSetup(
    componentContext: ComponentContext,
    dependencies: PlaceSetupComponent.PlaceSetupDependencies
): PlaceSetupComponent {
    return PlaceSetupComponentImpl(componentContext, dependencies)
}

internal fun getInputMapper() = inputMapper
internal fun getResultMapper() = resultMapper
internal fun getCityMapper() = cityMapper
internal fun getModelMapper() = placeModelMapper
