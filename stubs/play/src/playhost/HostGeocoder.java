/*
 * Replaces Geocoder's reverse lookup with a request to the server at the app.api.url property,
 * which builds one Address per result, up to maxResults; without that property the list is empty,
 * and isPresent answers true whatever the device has.
 */
package playhost;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's geocoding service (host side): a Robolectric shadow of every
 * android.location.Geocoder the app makes (named in src/test/resources/robolectric.properties). A
 * position is reverse-geocoded by the stand-in server at the system property app.api.url, through
 * the maps geocode it answers from its stored city; without that server nothing is found.
 */
@Implements(Geocoder.class)
public class HostGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        String api = System.getProperty("app.api.url");
        List<Address> found = new ArrayList<>();
        if (api == null) return found;
        String body;
        try (InputStream in = new URL(api + "/maps/api/geocode/json?latlng=" + latitude + "," + longitude).openStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try {
            JSONArray results = new JSONObject(body).getJSONArray("results");
            for (int i = 0; i < results.length() && found.size() < maxResults; i++) {
                Address address = new Address(Locale.getDefault());
                address.setLatitude(latitude);
                address.setLongitude(longitude);
                JSONArray parts = results.getJSONObject(i).getJSONArray("address_components");
                for (int j = 0; j < parts.length(); j++) {
                    JSONObject part = parts.getJSONObject(j);
                    String type = part.getJSONArray("types").getString(0);
                    address.setAddressLine(j, part.getString("long_name"));
                    if (type.equals("locality")) address.setLocality(part.getString("long_name"));
                    if (type.equals("country")) {
                        address.setCountryName(part.getString("long_name"));
                        address.setCountryCode(part.getString("short_name"));
                    }
                }
                found.add(address);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return found;
    }

    @Implementation(minSdk = Build.VERSION_CODES.TIRAMISU)
    protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
        try {
            listener.onGeocode(getFromLocation(latitude, longitude, maxResults));
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }
}
