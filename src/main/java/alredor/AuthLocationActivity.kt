/*
 * An abstract activity base that supplies Google sign-in, phone number hints, flexible in-app
 * updates and coarse device location to the interfaces it implements, and publishes results
 * through state flows or a suspended call. Sign-in stores a continuation in run, and the launcher
 * callback resumes or cancels it after signing in to Firebase with the Google ID token. Location
 * goes through three steps: the permission check, then the location settings check, then fused
 * updates. Each fix is reverse-geocoded until one yields an address, which stops updates and is
 * published to locationState. Update status moves through updateState, set first by refresh and
 * then by awaitResult while the update flow runs.
 */
package alredor

import android.Manifest
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.ktx.AppUpdateResult
import com.google.android.play.core.ktx.requestUpdateFlow
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import app.measure.FacebookSignInFactory
import app.auth2.FAuthUser
import app.auth2.PhoneScreen
import app.auth2.SuspendAction
import app.platform.R
import app.platform.describeAddress
import app.platform.geocodeLocation
import app.broadcast.DeviceLocation
import app.broadcast.LocationProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import logging.AdLogger
import app.shared.MediaSession
import app.shared.Quality
import app.shared.UpdateState
import java.util.concurrent.atomic.AtomicReference

/**
 * Every activity result launcher is registered in a field initializer, because
 * registerForActivityResult has to run before the activity reaches STARTED.
 */
abstract class AuthLocationActivity : AppCompatActivity(), SuspendAction, PhoneScreen,
    LocationProvider, MediaSession {
    // Resumed from the sign-in launcher's result callback.
    private var pendingContinuation: CancellableContinuation<FAuthUser?>? = null

    private val signInLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        onSignInResult(result)
    }

    /**
     * Passed as the server client id so the sign-in credential carries a Google ID token that
     * Firebase can accept.
     */
    private val webClientId by lazy { getString(R.string.web_client_id) }
    private val firebaseAuth by lazy { Firebase.auth }

    /**
     * Stays null until a phone number hint result is parsed successfully.
     */
    private val phoneNumberState = MutableStateFlow<String?>(null)
    private val phoneNumberHintLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        onPhoneNumberResult(result)
    }

    /**
     * Holds the most recent AppUpdateInfo that refresh fetched; it is written on every successful
     * fetch, whether or not an update is offered.
     */
    private val appUpdateInfoRef = AtomicReference<AppUpdateInfo?>(null)
    private val appUpdateManager by lazy { AppUpdateManagerFactory.create(this) }

    private val fusedLocationClient by lazy {
        LocationServices.getFusedLocationProviderClient(this)
    }
    private val locationRequest by lazy {
        // Balanced-power accuracy, with updates about every 10 seconds and none faster than every
        // 5 seconds.
        LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10_000L)
            .setMinUpdateIntervalMillis(5000L)
            .build()
    }
    private val geocoder by lazy { Geocoder(this) }
    private val locationCallback by lazy {
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // A batch can hold several fixes, and each one is geocoded in its own coroutine,
                // so more than one may finish after updates are removed.
                for (location in locationResult.locations) {
                    lifecycleScope.launch {
                        reverseGeocodeLocation(location)
                    }
                }
            }
        }
    }
    /**
     * Null until a fix is successfully reverse-geocoded into a DeviceLocation.
     */
    private val locationState = MutableStateFlow<DeviceLocation?>(null)
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        onPermissionResult(permissions)
    }
    private val locationSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        onLocationSettingsResult(result)
    }

    /**
     * Starts as NoUpdate until refresh finds an allowed flexible update.
     */
    private val updateState = MutableStateFlow<UpdateState>(UpdateState.NoUpdate)

    override fun onDestroy() {
        // Removes the callback so no geocoding coroutines are launched after the activity is gone.
        fusedLocationClient.removeLocationUpdates(locationCallback)
        permissionLauncher.unregister()
        super.onDestroy()
    }

    override fun getStateFlow() = locationState

    override fun getPhoneNumber() = phoneNumberState

    override fun getFlow() = updateState

    override fun isReady() = true

    /**
     * Awaits an anonymous Firebase sign-in and maps the result; a failed task makes await throw.
     */
    override suspend fun isSignedIn() =
        FacebookSignInFactory.userMapper(firebaseAuth.signInAnonymously().await())

    /**
     * Suspends until onSignInResult resumes with a user or cancels the continuation; a failure to
     * build the sign-in intent cancels it right away.
     */
    override suspend fun run(): FAuthUser? = suspendCancellableCoroutine { continuation ->
        pendingContinuation = continuation
        val signInRequest = GetSignInIntentRequest.builder().setServerClientId(webClientId).build()
        Identity.getSignInClient(this)
            .getSignInIntent(signInRequest)
            .addOnSuccessListener { intent ->
                signInLauncher.launch(IntentSenderRequest.Builder(intent.intentSender).build())
            }
            .addOnFailureListener { exception ->
                pendingContinuation?.cancel(exception)
            }
    }

    override fun requestPhoneNumberHint() {
        val hintRequest = GetPhoneNumberHintIntentRequest.builder().build()
        Identity.getSignInClient(this)
            .getPhoneNumberHintIntent(hintRequest)
            .addOnSuccessListener { intent ->
                try {
                    // launch can throw if the launcher cannot start the intent, so the failure is
                    // logged instead of crashing.
                    phoneNumberHintLauncher.launch(IntentSenderRequest.Builder(intent.intentSender).build())
                } catch (exception: Exception) {
                    AdLogger.debug(exception.message.orEmpty(), tag = "MVI")
                }
            }
            .addOnFailureListener { exception ->
                AdLogger.debug(exception.message.orEmpty(), tag = "MVI")
            }
    }

    override fun clear() {
        // Asks the update manager to install an update that has already been downloaded through
        // the flexible flow.
        appUpdateManager.completeUpdate()
    }

    override fun refresh() {
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                appUpdateInfoRef.set(info)
                // The offer is shown only when an update is available and the flexible type is
                // allowed. Priority then picks the quality: 5 gives High, 3 gives Medium, 0 gives
                // Low.
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    getFlow().value =
                        UpdateState.Available(
                            when (info.updatePriority()) {
                                in 4..5 -> Quality.High
                                in 2..3 -> Quality.Medium
                                else -> Quality.Low
                            },
                        )
                }
            }
    }

    override suspend fun awaitResult() {
        // Shows zero progress at once, before the update flow emits its first state.
        getFlow().value = UpdateState.InProgress(0f)
        appUpdateManager.requestUpdateFlow()
            .collectLatest { state ->
                when (state) {
                    AppUpdateResult.NotAvailable -> getFlow().value = UpdateState.NoUpdate
                    // 3156 is the request code of the update flow
                    is AppUpdateResult.Available -> state.startFlexibleUpdate(this, 3156)
                    is AppUpdateResult.InProgress -> {
                        val totalBytes = state.installState.totalBytesToDownload()
                        // Guards against a zero or unknown total. For example, 25,000,000 of
                        // 100,000,000 bytes gives a progress of 0.25.
                        val progress = if (totalBytes > 0) {
                            state.installState.bytesDownloaded().toFloat() / totalBytes
                        } else {
                            0f
                        }
                        getFlow().value = UpdateState.InProgress(progress)
                    }
                    is AppUpdateResult.Downloaded -> getFlow().value = UpdateState.Downloaded
                }
            }
    }

    override suspend fun reverseGeocode(latitude: Double, longitude: Double): DeviceLocation? {
        // Only the first geocoder match is used; an empty result returns null.
        val address = geocoder.geocodeLocation(latitude, longitude, 1).firstOrNull()
        return if (address != null) {
            DeviceLocation(
                address.countryCode,
                address.countryName,
                (address.locality ?: address.subLocality ?: address.adminArea ?: address.subAdminArea)!!,
                latitude,
                longitude,
            )
        } else {
            null
        }
    }

    /**
     * Each missing step starts its own launcher, and that launcher's callback calls
     * requestLocation again, so the method re-enters until permission and settings are satisfied.
     */
    override fun requestLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            // Returns here; onPermissionResult calls back into this method only if the permission
            // was granted.
            permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
            return
        }
        val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        LocationServices.getSettingsClient(this)
            .checkLocationSettings(settingsRequest.build())
            .addOnSuccessListener {
                // Callbacks arrive on the main looper, which lets locationCallback launch on
                // lifecycleScope directly.
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
            }
            .addOnFailureListener { exception ->
                onMapReadyFailure(exception)
            }
    }

    private fun onPhoneNumberResult(result: androidx.activity.result.ActivityResult) {
        try {
            // A failed or cancelled hint makes the parsing throw; the error is logged and the
            // previous value is kept.
            getPhoneNumber().value =
                Identity.getSignInClient(this).getPhoneNumberFromIntent(result.data)
        } catch (exception: Exception) {
            AdLogger.debug(exception.message.orEmpty(), tag = "MVI")
        }
    }

    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        // A denial or a missing entry ends the request without any further attempt.
        if (permissions.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false)) {
            requestLocation()
        }
    }

    private fun onLocationSettingsResult(result: androidx.activity.result.ActivityResult) {
        // Only an accepted settings dialog retries; a declined dialog leaves location unrequested.
        if (result.resultCode == RESULT_OK) {
            requestLocation()
        }
    }

    private fun onSignInResult(result: androidx.activity.result.ActivityResult) {
        // A cancelled sign-in screen cancels the suspended run caller instead of
        // leaving it waiting.
        if (result.resultCode == RESULT_CANCELED) {
            pendingContinuation?.cancel(Throwable("Canceled"))
            return
        }
        try {
            // Parsing the credential throws ApiException when the result carries no valid
            // credential; that case cancels the caller below.
            val credential = Identity.getSignInClient(this)
                .getSignInCredentialFromIntent(result.data)
            val firebaseCredential =
                GoogleAuthProvider.getCredential(credential.googleIdToken, null)
            Firebase.auth.signInWithCredential(firebaseCredential)
                .addOnSuccessListener { authResult ->
                    pendingContinuation?.resume(FacebookSignInFactory.userMapper(authResult!!)) { _: Throwable -> }
                    pendingContinuation = null
                }
                .addOnFailureListener { exception ->
                    pendingContinuation?.cancel(exception)
                }
        } catch (exception: ApiException) {
            pendingContinuation?.cancel(exception)
        }
    }

    /**
     * Only a resolvable settings failure shows the system dialog to change settings; any other
     * failure, or a dialog that cannot be sent, is dropped.
     */
    private fun onMapReadyFailure(exception: Exception) {
        if (exception is ResolvableApiException) {
            try {
                locationSettingsLauncher.launch(
                    IntentSenderRequest.Builder(exception.resolution).build(),
                )
            } catch (ignored: IntentSender.SendIntentException) {
            }
        }
    }

    /**
     * Runs once for each received fix. Geocoding errors are logged and leave both the updates and
     * the state unchanged.
     */
    private suspend fun reverseGeocodeLocation(location: Location) {
        AdLogger.debug("Location: $location", tag = "LocationService")
        try {
            val address = geocoder.geocodeLocation(location.latitude, location.longitude, 1).firstOrNull()
            if (address != null) {
                // Stops further fixes once an address is found, so location is published from the
                // first geocodable fix.
                fusedLocationClient.removeLocationUpdates(locationCallback)
                getStateFlow().value =
                    DeviceLocation(
                        address.countryCode,
                        address.countryName,
                        address.describeAddress(),
                        location.latitude,
                        location.longitude,
                    )
            }
        } catch (exception: Throwable) {
            // Catches Throwable so a geocoder failure never escapes the lifecycleScope coroutine.
            AdLogger.logError("error fetching location", exception)
        }
    }

    companion object
}
