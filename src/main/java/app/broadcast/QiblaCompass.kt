/*
 * Turns device sensor readings into a compass heading and combines it with a set location to
 * publish a declination-adjusted bearing, the bearing to meccaLocation and a distance. start picks
 * one sensor path: rotation vector, else the orientation sensor when a gyroscope exists, else
 * accelerometer plus magnetometer, smoothed and fused by getRotationMatrix. Every path writes
 * headingFlow, and setLocation writes locationFlow. The exposed flows are derived from these two
 * state flows, so collectors see updates whenever either one changes. stop unregisters the
 * listener from all its sensors.
 */
package app.broadcast

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.astronomy.GeoDistance
import app.compass.Accuracy
import app.compass.LocationProvider
import app.settings.GeoLocation
import app.settings.bearingBetween
import app.settings.getMagneticDeclination
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.filterNotNull
import time.AnalyticsProviders
import time.Timestamp

class QiblaCompass(context: Context) : SensorEventListener, LocationProvider {

    /**
     * Read once at construction and passed to every GeoDistance.calculate call.
     */
    private val preferences: Timestamp = AnalyticsProviders.AnalyticsCategories.current()

    private val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Each lookup runs at most once, on first use, and yields null when the device lacks that
     * sensor.
     */
    private val rotationVectorSensor: Sensor? by lazy {
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    }

    private val orientationSensor: Sensor? by lazy {
        sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION)
    }

    private val accelerometerSensor: Sensor? by lazy {
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    private val magnetometerSensor: Sensor? by lazy {
        sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    }

    /**
     * These arrays hold smoothed readings across events and start at zero.
     */
    private val accelerometerValues = FloatArray(3)
    private val magnetometerValues = FloatArray(3)

    /**
     * A 3x3 row-major matrix filled by either rotation-matrix call before each getOrientation.
     */
    private val rotationMatrix = FloatArray(9)
    private val spareMatrix = FloatArray(9)
    /**
     * After getOrientation, this holds azimuth, pitch and roll in radians.
     */
    private var orientationAngles = FloatArray(3)

    /**
     * Azimuth in degrees, from -180 to 180 on the rotation-vector and fused paths.
     */
    private var heading: Float = 0.0f
    /**
     * Starts at high, so onAccuracyChanged acts only when a sensor reports a different level.
     */
    private var accuracy: Int = SensorManager.SENSOR_STATUS_ACCURACY_HIGH

    // Low-pass filter weight applied to raw accelerometer and magnetometer readings
    private val smoothingFactor = 0.96f
    private val headingFlow = MutableStateFlow(0.0f)
    private val locationFlow = MutableStateFlow<GeoLocation?>(null)
    private val accuracyState = MutableStateFlow<Accuracy>(Accuracy.High.INSTANCE)
    private val unreliableState = MutableStateFlow(false)

    /**
     * Both inputs already hold a value, so this emits at once: heading 0 with no location gives 0.
     * Sums outside 0 to 360 are shifted by a full turn, e.g. heading -30 plus declination 5 gives -25, emitted as
     * 335.
     */
    private val bearingFlow: Flow<Float> = combineTransform(
        headingFlow,
        locationFlow
    ) { heading, location ->
        val bearing = heading + if (location != null) {
            location.getMagneticDeclination()
        } else {
            0.0f
        }
        emit(if (bearing < 0.0f) bearing + 360 else if (bearing >= 360.0f) bearing - 360 else bearing)
    }

    /**
     * Waits for the first location, then emits the bearing to meccaLocation. Only negative values
     * are shifted, e.g. -45 becomes 315. Each collector runs its own collection of locationFlow.
     */
    private val bearingFromLocation: Flow<Float> = object : Flow<Float> {

        override suspend fun collect(collector: FlowCollector<Float>) {
            locationFlow.filterNotNull().collect { location ->
                val bearing = location.bearingBetween(LocationProvider.DEFAULT.meccaLocation)
                collector.emit(if (bearing < 0.0f) bearing + 360 else bearing)
            }
        }
    }

    private val trueBearingFlow: Flow<Float> = object : Flow<Float> {

        override suspend fun collect(collector: FlowCollector<Float>) {
            bearingFromLocation.collect { bearing ->
                val bearingn = bearing + LocationProvider.DEFAULT.meccaLocation.getMagneticDeclination()
                collector.emit(if (bearingn < 0.0f) bearingn + 360 else bearingn)
            }
        }
    }

    /**
     * Queries the sensor manager on every call.
     */
    private fun hasGyroscope(): Boolean {
        return sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null
    }

    /**
     * Any status outside the four listed keeps the current Accuracy.
     */
    private fun updateAccuracyState() {
        accuracyState.value = when (accuracy) {
            SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> Accuracy.High.INSTANCE
            SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> Accuracy.Medium.INSTANCE
            SensorManager.SENSOR_STATUS_ACCURACY_LOW -> Accuracy.Low.INSTANCE
            SensorManager.SENSOR_STATUS_UNRELIABLE -> Accuracy.Unreliable.INSTANCE
            else -> accuracyState.value
        }
    }

    /**
     * Called after each accelerometer or magnetometer update.
     */
    private fun updateOrientation() {
        // When the readings give no usable matrix, as while either array still holds its starting
        // zeros, this returns false and the heading stays as it was.
        if (SensorManager.getRotationMatrix(
                rotationMatrix,
                null,
                accelerometerValues,
                magnetometerValues
            )
        ) {
            // getOrientation fills and returns the same array, so the reassignment keeps the
            // reference unchanged.
            orientationAngles = SensorManager.getOrientation(rotationMatrix, orientationAngles)
            heading = Math.toDegrees(orientationAngles[0].toDouble()).toFloat()
            headingFlow.value = heading
        }
    }

    /**
     * Unlike bearingFromLocation, this emits 0 while no location is set instead of waiting.
     */
    private val distanceToKaabaFlow: Flow<Float> = object : Flow<Float> {

        override suspend fun collect(collector: FlowCollector<Float>) {
            locationFlow.collect { location ->
                collector.emit(
                    location?.let {
                        GeoDistance.calculate(
                            preferences,
                            it.latitude,
                            it.longitude,
                        ).distance.toFloat()
                    } ?: 0.0f,
                )
            }
        }
    }

    /**
     * StateFlow drops a value equal to the current one, so setting the same location again
     * triggers no recomputation.
     */
    override fun setLocation(location: GeoLocation) {
        locationFlow.value = location
    }

    /**
     * Returns the mutable flow itself, so callers can also write to it.
     */
    override fun getAccuracyState(): MutableStateFlow<Accuracy> = accuracyState

    override fun getBearingFromLocation(): Flow<Float> = bearingFromLocation

    override fun getDistanceToKaaba(): Flow<Float> = distanceToKaabaFlow

    override fun getBearing(): Flow<Float> = bearingFlow

    fun getLocationState(): MutableStateFlow<GeoLocation?> = locationFlow

    fun getUnreliableState(): MutableStateFlow<Boolean> = unreliableState

    /**
     * The sensor argument is ignored, so a report from any registered sensor overwrites the single
     * shared level.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        if (this.accuracy != accuracy) {
            this.accuracy = accuracy
            updateAccuracyState()
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Checks the last reported level, not the event. Nothing in this class sets the flag back
        // to false.
        if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
            unreliableState.value = true
        }
        when (event.sensor.type) {
            Sensor.TYPE_ROTATION_VECTOR -> {
                // This path uses the platform's fused vector directly and applies no smoothing.
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
                SensorManager.getOrientation(rotationMatrix, orientationAngles)
                heading = Math.toDegrees(orientationAngles[0].toDouble()).toFloat()
                headingFlow.value = heading
            }
            Sensor.TYPE_ORIENTATION -> {
                // This sensor gives azimuth in degrees from 0 to 360, and bearingFlow's wrap
                // handles either range.
                headingFlow.value = event.values[0]
            }
            Sensor.TYPE_ACCELEROMETER -> {
                // Each axis keeps 96% of its old value and takes 4% of the new one. From the
                // starting zero, a first reading of 9.8 gives 0.392.
                val factor = smoothingFactor
                accelerometerValues[0] = accelerometerValues[0] * factor + (1 - factor) * event.values[0]
                accelerometerValues[1] = accelerometerValues[1] * factor + (1 - factor) * event.values[1]
                accelerometerValues[2] = accelerometerValues[2] * factor + (1 - factor) * event.values[2]
                updateOrientation()
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                val factor = smoothingFactor
                magnetometerValues[0] = magnetometerValues[0] * factor + (1 - factor) * event.values[0]
                magnetometerValues[1] = magnetometerValues[1] * factor + (1 - factor) * event.values[1]
                magnetometerValues[2] = magnetometerValues[2] * factor + (1 - factor) * event.values[2]
                updateOrientation()
            }
        }
    }

    override fun start() {
        // Only one path is registered, chosen by which sensors exist.
        val rotationVector = rotationVectorSensor
        if (rotationVector != null) {
            sensorManager.registerListener(
                this,
                rotationVector,
                SensorManager.SENSOR_DELAY_UI,
            )
        } else if (hasGyroscope() && orientationSensor != null) {
            sensorManager.registerListener(
                this,
                orientationSensor,
                SensorManager.SENSOR_DELAY_UI,
            )
        } else {
            sensorManager.registerListener(
                this,
                accelerometerSensor,
                SensorManager.SENSOR_DELAY_UI,
            )
            sensorManager.registerListener(
                this,
                magnetometerSensor,
                SensorManager.SENSOR_DELAY_UI,
            )
        }
    }

    /**
     * All flows keep their last values after the listener is removed.
     */
    override fun stop() {
        sensorManager.unregisterListener(this)
    }

    companion object
}
