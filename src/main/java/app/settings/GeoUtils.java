/*
 * Gives the great-circle distance between two coordinate pairs: differences and latitudes pass
 * through CommonUtils.toRadians, then feed the haversine terms.
 */
package app.settings;

public abstract class GeoUtils {
    // Great-circle distance in kilometres (haversine formula).
    public static final double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = CommonUtils.toRadians(lat2 - lat1);
        double dLon = CommonUtils.toRadians(lon2 - lon1);
        double lat1Rad = CommonUtils.toRadians(lat1);
        double lat2Rad = CommonUtils.toRadians(lat2);
        double two = 2;
        // The final factor is the sphere radius, so the result is in kilometres; identical points
        // give asin(0), so 0.
        return two * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / two), two)
                + Math.pow(Math.sin(dLon / two), two) * Math.cos(lat1Rad) * Math.cos(lat2Rad))) * 6372.8;
    }
}
