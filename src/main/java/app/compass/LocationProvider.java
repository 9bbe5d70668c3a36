/*
 * Contract for a location source that exposes accuracy, bearings and Kaaba distance as flows. It
 * is fed by setLocation and driven by start and stop, and it carries a shared defaults holder.
 */
package app.compass;

import app.core.support.TimeUtils;
import app.settings.GeoLocation;
import app.settings.LocationUtilsKt;
import kotlinx.coroutines.flow.Flow;

public interface LocationProvider {


    public LocationDefaults DEFAULT = LocationDefaults.INSTANCE;

    public Flow<Accuracy> getAccuracyState();

    public Flow<Float> getBearingFromLocation();

    public Flow<Float> getDistanceToKaaba();

    public Flow<Float> getBearing();

    public void setLocation(GeoLocation location);

    public void start();

    public void stop();

    public final class LocationDefaults {
        static final LocationDefaults INSTANCE = new LocationDefaults();

        public final GeoLocation getMeccaLocation() {
            return meccaLocation;
        }

        private LocationDefaults() {

        }

        /**
         * Built once at class load from fixed coordinates and the TimeUtils timestamp of that
         * moment, so every caller receives the same object.
         */
        private static final GeoLocation meccaLocation = LocationUtilsKt.createLocation("MECCA", 21.4225, 39.8261, TimeUtils.getTimestamp());
    }
}
