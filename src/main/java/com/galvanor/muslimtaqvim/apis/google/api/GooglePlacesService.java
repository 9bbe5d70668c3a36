/*
 * Talks to the places endpoint under PLACES_API with HttpURLConnection and org.json. findPlaces
 * builds a nearby-search query, fetches it through UmumiyFunksiyalar.getUrlContents and maps each
 * result to a Place. addPlace and deletePlace build JSON bodies and hand them to post, which sends
 * them on a new thread and only logs the outcome. Every request carries the language last applied
 * through MyApp.
 */
package com.galvanor.muslimtaqvim.apis.google.api;

import android.util.Log;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.controler.UmumiyFunksiyalar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the web places service: nearby search, and adding and deleting the user's own places.
 */
public class GooglePlacesService {
	private static final String TAG = "GooglePlacesService";
	private static final String PLACES_API = "https://maps.googleapis.com/maps/api/place/";
	private static String MY_API_KEY = "YOUR_GOOGLE_PLACES_API_KEY";    //google places api key

	/**
	 * Places of the given type around the point. With rankby ("distance") the nearest come first
	 * and radius is not sent; otherwise radius (metres) bounds the search. Runs on the calling
	 * thread.
	 */
	public List<Place> findPlaces(double latitude, double longitude, String type, double radius, String rankby)
			throws JSONException {
		// Example: latitude 41.3, longitude 69.2, type "mosque", no rankby and radius 1500 give
		// "nearbysearch/json?location=41.3,69.2&type=mosque&radius=1500.0&language=...". The
		// double prints with its ".0".
		String url = PLACES_API + "nearbysearch/json?location=" + latitude + "," + longitude
				+ "&type=" + type
				+ (rankby != null ? "&rankby=" + rankby : "&radius=" + radius)
				+ "&language=" + MyApp.getLanguage() + "&key=" + MY_API_KEY;
		List<Place> places = new ArrayList<Place>();
		JSONObject response = new JSONObject(UmumiyFunksiyalar.getUrlContents(url));
		// Any other status, such as ZERO_RESULTS, gives an empty list rather than an exception.
		// Unparsable text, a missing results array, or a result without geometry or coordinates
		// throws JSONException to the caller.
		if (!"OK".equals(response.optString("status")))
			return places;
		JSONArray results = response.getJSONArray("results");
		for (int i = 0; i < results.length(); i++) {
			JSONObject result = results.getJSONObject(i);
			JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
			Place place = new Place();
			// optString yields an empty string for an absent field. Each Place takes the requested
			// type, not the types listed in the result.
			place.setId(result.optString("place_id"));
			place.setName(result.optString("name"));
			place.setIcon(result.optString("icon"));
			place.setVicinity(result.optString("vicinity"));
			place.setType(type);
			place.setLatitude(location.getDouble("lat"));
			place.setLongitude(location.getDouble("lng"));
			places.add(place);
		}
		return places;
	}

	/** Sends the place to the service in the background. */
	public void addPlace(Place place) {
		try {
			JSONObject location = new JSONObject();
			location.put("lat", place.getLatitude());
			location.put("lng", place.getLongitude());
			JSONObject body = new JSONObject();
			body.put("location", location);
			// The cast truncates, so an accuracy of 12.9 is sent as 12.
			body.put("accuracy", (int) place.getAccuracy());
			body.put("name", place.getName());
			body.put("types", new JSONArray().put(place.getType()));
			body.put("vicinity", place.getVicinity());
			body.put("language", MyApp.getLanguage());
			// Returns before the request is sent, so the caller never learns whether it succeeded.
			post("add/json", body);
		} catch (JSONException e) {
			Log.e(TAG, "addPlace", e);
		}
	}

	/** Deletes a place the app added, in the background. */
	public void deletePlace(String placeId) {
		try {
			// put returns the same object, so the body is built inline. A JSON error is logged and
			// nothing is sent.
			post("delete/json", new JSONObject().put("place_id", placeId));
		} catch (JSONException e) {
			Log.e(TAG, "deletePlace", e);
		}
	}

	private void post(final String path, final JSONObject body) {
		// Each call starts its own thread with no queue, so several calls may run at once and
		// finish in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(UmumiyFunksiyalar.serverUrl(PLACES_API + path + "?key=" + MY_API_KEY))
							.openConnection();
					try {
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/json");
						OutputStream out = connection.getOutputStream();
						try {
							// The body is sent as UTF-8, matching the JSON content type set above.
							out.write(body.toString().getBytes("UTF-8"));
						} finally {
							out.close();
						}
						// getResponseCode waits for the reply. The code is only logged, not
						// returned.
						Log.i(TAG, path + ": " + connection.getResponseCode());
					} finally {
						// Disconnect runs in finally, so the connection is released even when
						// writing fails. The IOException is then only logged.
						connection.disconnect();
					}
				} catch (IOException e) {
					Log.e(TAG, path, e);
				}
			}
		}).start();
	}
}
