package app.compass;

import app.core.support.TimeUtils;
import app.settings.GeoLocation;
import app.settings.LocationUtils;

public interface LocationProvider {


    /**
     * Interface field, so implicitly static final and shared by all implementers.
     */
    public LocationDefaults DEFAULT = LocationDefaults.INSTANCE;

    public ao.e_2 getFirstSensor();

    public ao.e_2 getSecondSensor();

    public ao.e_2 getThirdSensor();

    public ao.e_2 getFourthSensor();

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
         * Built once at class load, taking the timestamp of that moment; it is never refreshed.
         */
        private static final GeoLocation meccaLocation = LocationUtils.createLocation("MECCA", 21.4225, 39.8261, TimeUtils.getTimestamp());
    }
}
