/*
 * Builds the compass component and supplies a mapper that copies every store State field,
 * unchanged, into the component Model.
 */
package app.compass

import app.broadcast.ComponentContext

fun create(
    componentContext: ComponentContext,
    dependencies: CompassComponent.Dependencies,
): CompassComponent = QiblaCompassComponentImpl(
    componentContext = componentContext,
    dependencies = dependencies,
)

private val stateToModelMapper: (CompassStore.State) -> CompassComponent.Model = {
    CompassComponent.Model(
        place = it.place,
        azimuth = it.azimuth,
        accuracy = it.accuracy,
        qiblaHeading = it.qiblaHeading,
        sunHeading = it.sunHeading,
        attached = it.attached,
    )
}

/**
 * Returns the same mapper instance on every call.
 */
fun getMapper() = stateToModelMapper
