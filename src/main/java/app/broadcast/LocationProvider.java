package app.broadcast;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;

public interface LocationProvider {
    void requestLocation();

    StateFlow<DeviceLocation> getStateFlow();

    /**
     * Suspending; the place found at the coordinates, or null.
     */
    Object reverseGeocode(double latitude, double longitude, Continuation<? super DeviceLocation> continuation);
}
