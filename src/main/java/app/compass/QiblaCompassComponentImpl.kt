/*
 * Drives a qibla compass screen by feeding device sensor readings into an MVIKotlin store whose
 * state is exposed as a mapped model. On store start, the executor sets the sensor's location from
 * the user's first saved place. It then collects the sensor's bearing, accuracy,
 * bearing-from-location and distance streams. Each reading becomes a message, and the reducer
 * copies it into a single state field. Bearing readings also decide whether the device is held
 * toward the qibla and flip the attached flag only when that changes.
 */
package app.compass

import app.broadcast.ComponentContext
import app.core.support.TimeUtils
import app.core.support.getOrCreateStore
import app.core.support.toStateSource
import app.prefs.getAppUser
import app.settings.createLocation
import com.arkivanov.decompose.value.operator.map
import com.arkivanov.essenty.lifecycle.subscribe
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlin.math.abs
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import alredor.core.UserPlace
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.component.inject
import org.koin.core.scope.Scope

class QiblaCompassComponentImpl(
    componentContext: ComponentContext,
    dependencies: CompassComponent.Dependencies
) : KoinScopeComponent, CompassComponent, ComponentContext by componentContext,
    CompassComponent.Dependencies by dependencies {

    /**
     * Koin scope for this component; injected dependencies resolve from it, and it is closed when
     * the lifecycle is destroyed.
     */
    override val scope: Scope = createScope()
    private val sensor: LocationProvider by inject()

    /**
     * Built through instanceKeeper so an existing store is returned instead of a new one;
     * SimpleBootstrapper(Unit) triggers executeAction once when the store starts.
     */
    private val store: CompassStore =
        instanceKeeper.getOrCreateStore {
            object : CompassStore, Store<CompassStore.Intent2, CompassStore.State, Nothing> by storeFactory.create(
                name = "CompassStore",
                initialState = CompassStore.State(),
                bootstrapper = SimpleBootstrapper(Unit),
                executorFactory = this@QiblaCompassComponentImpl::IntentActor,
                reducer = ReducerImpl
            ) {}
        }

    /**
     * Screen model derived from every store state through the mapper from the dependencies.
     */
    override val model = store.toStateSource().map(getMapper())

    init {
        lifecycle.subscribe(onDestroy = scope::close)
    }

    /**
     * Internal messages from executor to reducer; each one replaces exactly one state field.
     */
    private sealed interface CompassMessage {
        data class OnPlaceChanged(
            val location: UserPlace
        ) : CompassMessage

        data class OnAzimuthChanged(
            val azimuth: Float
        ) : CompassMessage

        data class OnQiblaHeadingChanged(
            val heading: Float
        ) : CompassMessage

        data class OnSunHeadingChanged(
            val heading: Float
        ) : CompassMessage

        data class OnAccuracyChanged(
            val accuracy: Accuracy
        ) : CompassMessage

        data object OnQiblaHeadingAttached : CompassMessage

        data object OnQiblaHeadingDetached : CompassMessage
    }

    override fun onPause() {
        store.accept(CompassStore.Intent2.OnResumeScreen)
    }

    override fun onResume() {
        store.accept(CompassStore.Intent2.OnPauseScreen)
    }

    private inner class IntentActor : CoroutineExecutor<CompassStore.Intent2, Unit, CompassStore.State, CompassMessage, Nothing>() {
        /**
         * Each stream gets its own launch so the collectors run side by side; a slow or
         * never-ending stream does not block the others.
         */
        override fun executeAction(action: Unit) {
            scope.launch {
                val user = getAppUser(preferences.store())
                if (user != null) {
                    // Requires the user to have at least one place, since first() throws on an
                    // empty list; with no user nothing is set and place stays at its initial
                    // value.
                    val place = user.places.first()
                    val location = createLocation(
                        provider = place.country,
                        latitude = place.latitude,
                        longitude = place.longitude,
                        time = TimeUtils.getTimestamp()
                    )
                    sensor.setLocation(location)
                    dispatch(CompassMessage.OnPlaceChanged(place))
                }
            }

            scope.launch {
                sensor.bearing.collectLatest {
                    // State is read fresh on every reading, so attached reflects the messages
                    // already dispatched for earlier readings.
                    val state = state()
                    // Within 1 degree counts as facing the qibla, beyond 4 as turned away; in between the previous state holds
                    val isQibla = state.run {
                        // Shortest angular distance on the circle, for example qiblaHeading 10 and
                        // bearing 358 give abs(-348) = 348, then min(348, 12) = 12, so the result
                        // is false.
                        val diff = (abs(qiblaHeading - it) % 360).let { d -> minOf(d, 360 - d) }
                        when {
                            diff <= 1 -> true
                            diff > 4 -> false
                            else -> attached
                        }
                    }

                    // Attach and detach are dispatched only on a transition, so repeated readings
                    // on the same side of the thresholds send no extra messages.
                    if (state.attached && isQibla.not()) {
                        dispatch(CompassMessage.OnQiblaHeadingDetached)
                        if (mediaService.isBuffering()) {
                            mediaService.start()
                        }
                    } else if (state.attached.not() && isQibla) {
                        dispatch(CompassMessage.OnQiblaHeadingAttached)
                        if (mediaService.isBuffering()) {
                            mediaService.start()
                        }
                    }

                    // Azimuth is dispatched after any attach change, so the reducer sees the new
                    // attached flag before the new azimuth.
                    dispatch(CompassMessage.OnAzimuthChanged(it))
                }
            }

            scope.launch {
                sensor.accuracyState.collectLatest {
                    dispatch(CompassMessage.OnAccuracyChanged(it))
                }
            }

            scope.launch {
                sensor.bearingFromLocation.collectLatest {
                    dispatch(CompassMessage.OnQiblaHeadingChanged(it))
                }
            }

            scope.launch {
                sensor.distanceToKaaba.collectLatest {
                    dispatch(CompassMessage.OnSunHeadingChanged(it))
                }
            }
        }

        /**
         * Screen intents only start or stop the sensor; state updates come solely from the
         * collectors above.
         */
        override fun executeIntent(intent: CompassStore.Intent2) {
            when (intent) {
                CompassStore.Intent2.OnResumeScreen -> sensor.start()
                CompassStore.Intent2.OnPauseScreen -> sensor.stop()
            }
        }
    }

    /**
     * Stateless reducer that returns a copy of the state with the field for the received message
     * replaced.
     */
    private object ReducerImpl : Reducer<CompassStore.State, CompassMessage> {
        override fun CompassStore.State.reduce(msg: CompassMessage): CompassStore.State =
            when (msg) {
                is CompassMessage.OnPlaceChanged -> copy(place = msg.location)

                is CompassMessage.OnAzimuthChanged -> copy(azimuth = msg.azimuth)

                is CompassMessage.OnQiblaHeadingChanged -> copy(qiblaHeading = msg.heading)

                is CompassMessage.OnSunHeadingChanged -> copy(sunHeading = msg.heading)

                is CompassMessage.OnAccuracyChanged -> copy(accuracy = msg.accuracy)

                // Set only by the hysteresis check in the bearing collector.
                CompassMessage.OnQiblaHeadingAttached -> copy(attached = true)

                CompassMessage.OnQiblaHeadingDetached -> copy(attached = false)
            }
    }
}
