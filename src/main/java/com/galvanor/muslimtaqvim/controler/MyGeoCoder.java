/*
 * Resolves a position or a city choice into an android Address. getLocationInfo tries the platform
 * Geocoder first and falls back to a web geocoding request when the Geocoder has no backend,
 * returns no single result, returns one without a locality, or fails with the message "Service not
 * Available". autoCompleteCitiesByName returns description and reference pairs, and
 * getLocationByCityRef turns one reference into an Address with coordinates. Web requests for an
 * Address run in the inner AsyncTask classes, but the caller blocks on get(), so the public
 * methods return synchronously. Failures are printed and give null, an empty list, or whatever was
 * filled before the error.
 */
package com.galvanor.muslimtaqvim.controler;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import com.galvanor.muslimtaqvim.MyApp;
import com.galvanor.muslimtaqvim.models.CityRef;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * geocoder fetch location from google api as well
 */
public class MyGeoCoder {

    /**
     * Appended to both place requests (autocomplete and details), but not to the coordinate
     * geocoding request in fetchFromApi.
     */
    private static String MY_API_KEY = "YOUR_GOOGLE_PLACES_API_KEY";    //google places api key

    /**
     * Returns null when neither the platform Geocoder nor the web fallback produces an address.
     */
    public Address getLocationInfo(Context ctx, double latitude, double longitude, String language) {
        Address address = null;
        Geocoder geocoder = new Geocoder(ctx,  new Locale(language));
        // Reports whether the platform has a geocoding backend, not whether the network is up.
        if (geocoder.isPresent()) {
            try {
                // With maxResults set to 1, the size check below accepts exactly one hit.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() == 1) {
                    address = addresses.get(0);
                    // A platform result without a locality is replaced completely by the web
                    // result, so it can end up null if that request fails.
                    if (address.getLocality() == null) {
                        address = getLocationInfo2(latitude, longitude, language);
                    }
                } else {
                    address = getLocationInfo2(latitude, longitude, language);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Only this exact message triggers the fallback; any other IOException leaves the
                // result null.
                if (e.getMessage().equals("Service not Available")) {
                    address = getLocationInfo2(latitude, longitude, language);
                }
            }

        } else {
            // Without a platform backend, the web fallback is tried only when the network is
            // reachable.
            if (UmumiyFunksiyalar.isNetworkAvailable(ctx))  {
                address = getLocationInfo2(latitude, longitude, language);
            }
        }

        return address;
    }

    /**
     * Doubles are boxed in the order latitude, longitude, language, which must match the casts in
     * GeoCoderTask.doInBackground. get() blocks until the worker finishes; an interrupt or
     * execution error gives null.
     */
    private Address getLocationInfo2(double latitude, double longitude, String language) {
        Address address = null;
        try {
            address = new GeoCoderTask().execute(latitude, longitude, language).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return address;
    }


    /**
     * Autofills city with reference
     */
    public List<CityRef> autoCompleteCitiesByName(String input) {
        // Stays empty when the request or parsing fails or the status is not OK.
        List<CityRef> cities = new ArrayList<CityRef>();

        // 1. Get google places API JSON
        try {
            // Escapes the query so that, for example, "New York" is sent as "New+York"; if
            // encoding fails, the raw input is sent.
            input = URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The language comes from MyApp.getLanguage(), and the types filter limits predictions to
        // cities.
        String url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=" +
                input  + "&sensor=false" + "&types=(cities)" + "&key=" +
                MY_API_KEY + "&language=" + MyApp.getLanguage();

        //request and get jsonString
        String jsonString = UmumiyFunksiyalar.getUrlContents(url);

        // 2. Parse JSON
        try {
            // An unparseable response throws, and the catch below returns the list as it stands
            // (empty here).
            JSONObject response = new JSONObject(jsonString);
            if (response.get("status").toString().equals("OK")) {
                //1. Get results
                JSONArray predictions = response.getJSONArray("predictions");
                // A malformed prediction throws and ends the loop, keeping the cities already
                // added.
                for (int i=0; i< predictions.length();++i) {

                    //3. Get jsonObject from predictions
                    JSONObject place = (JSONObject)predictions.get(i);

                    // 4. Get name and REFERENCE string
                    CityRef cityRef = new CityRef();
                    cityRef.name = place.getString("description");
                    // This token is what getLocationByCityRef expects later.
                    cityRef.ref = place.getString("reference");
                    cities.add(cityRef);
                }
            }
        } catch (Exception ex) {ex.printStackTrace();}


        return cities;
    }

    /**
     * Fetches 1 Address object from given city reference
     */
    public Address getLocationByCityRef(String ref, String language) {
        // Like getLocationInfo2, this blocks the calling thread until CityCoderTask finishes; the
        // arguments must be in the order reference, language.
        Address address = null;
        try {
            address = new CityCoderTask().execute(ref, language).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Fetches 1 Address object from given city reference
     */
    private Address fetchByCityRef(String ref, String language) {
        // Runs on the CityCoderTask worker thread. The result stays null unless the details status
        // is OK.
        Address address = null;

        // 1. Get google places API JSON
        String url = String.format(Locale.ENGLISH,
                "https://maps.googleapis.com/maps/api/place/details/json" +
                "?reference="+ref+"&sensor=true"+ "&key=" + MY_API_KEY +
                "&language="+language
        );


        //request and get jsonString
        String jsonString = UmumiyFunksiyalar.getUrlContents(url);

        // 2. Parse JSON
        try {
            JSONObject response = new JSONObject(jsonString);
            String status = response.get("status").toString();
            if (status.equals("OK")) {
                // The Address locale follows MyApp.getLanguage(), which can differ from the
                // language parameter used in the request.
                address = new Address(new Locale(MyApp.getLanguage()));
                //4. Get result object from jsonObject
                JSONObject jsonObj = response.getJSONObject("result");

                //5. Get all adresses from result object
                JSONArray adresComponents = jsonObj.getJSONArray("address_components");
                // Each component is written to the address line with the same index, so the lines
                // mirror the response order; only the first entry of each component's types is
                // checked.
                for (int i = 0; i<adresComponents.length(); ++i) {
                    //7. Get adresses from address components to the object
                    JSONObject addr = (JSONObject)adresComponents.get(i);
                    address.setAddressLine(i, addr.get("long_name").toString());

                    JSONArray typesOfAddr = addr.getJSONArray("types");
                    // For example, a component whose types begin with "country" sets the country
                    // name from long_name and the code from short_name.
                    if (typesOfAddr.get(0).toString().equals("country")) {
                        address.setCountryName(addr.get("long_name").toString());
                        address.setCountryCode(addr.get("short_name").toString());
                    }
                    if (typesOfAddr.get(0).toString().equals("locality")) {
                        address.setLocality(addr.get("long_name").toString());
                    }
                    if (typesOfAddr.get(0).toString().equals("postal_code")) {
                        address.setPostalCode(addr.get("long_name").toString());
                    }
                    // This method sets the admin area; fetchFromApi does not.
                    if (typesOfAddr.get(0).toString().equals("administrative_area_level_1")) {
                        address.setAdminArea(addr.get("long_name").toString());
                    }
                }
                //6. Get geometry to address object
                JSONObject geometry = jsonObj.getJSONObject("geometry");
                // If geometry is missing, the exception is caught and the Address is returned with
                // components but without coordinates.
                JSONObject location = geometry.getJSONObject("location");

                //8. Set latitude and longitude
                address.setLatitude(Double.valueOf(location.getString("lat")));
                address.setLongitude(Double.valueOf(location.getString("lng")));
            }
        } catch (Exception ex) {ex.printStackTrace();}

        return address;
    }


    /**
     * Parameters are [0] city reference and [1] language. The result reaches the caller only
     * through get(), so onPostExecute is empty.
     */
    private class CityCoderTask extends AsyncTask<String, Void, Address> {

        Address address;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Address doInBackground(String... params) {
            address = null;
            try {
                Log.i(
                        "FourSquareSampleApp",
                        "Retrieving places at "
                );

                // Exceptions inside fetchByCityRef are already caught there, so this usually
                // returns normally.
                address = fetchByCityRef(params[0], params[1]);
                return address;
            } catch (Exception ex) {
                Log.e("FourSquareSampleApp", "Error retrieving venues", ex);
            }
            return address;
        }

        @Override
        protected void onPostExecute(Address result) {
        }
    }


    /**
     * Makes no key-based place request. It uses only the first result and sets country, locality
     * and postal code, but no coordinates.
     */
    private static Address fetchFromApi(double latitude, double longitude, String language) {
        Address address = null;

        // 1. Get google geocode API JSON
        String url = String.format(Locale.ENGLISH,
            "https://maps.googleapis.com/maps/api/geocode/json?latlng=" +
                Double.toString(latitude) + "," +  Double.toString(longitude) +
                "&sensor=true&language=" + language
        );

        //request and get jsonString
        String jsonString = UmumiyFunksiyalar.getUrlContents(url);

        // 2. Parse JSON
        try {
            JSONObject response = new JSONObject(jsonString);
            if (response.get("status").toString().equals("OK")) {
                //3. Get results and check availability
                JSONArray array = response.getJSONArray("results");
                // An OK status with an empty results array still returns null.
                if (array.length() > 0) {
                    //4. Get first object from results
                    address = new Address(new Locale(MyApp.getLanguage()));
                    JSONObject jsonObj = (JSONObject) array.get(0);

                    //5. Get all adresses from address components
                    JSONArray adresComponents = jsonObj.getJSONArray("address_components");
                    for (int i = 0; i<adresComponents.length(); ++i) {
                        //6. Get adresses from address components to the object
                        JSONObject addr = (JSONObject)adresComponents.get(i);
                        address.setAddressLine(i, addr.get("long_name").toString());

                        JSONArray typesOfAddr = addr.getJSONArray("types");
                        if (typesOfAddr.get(0).toString().equals("country")) {
                            address.setCountryName(addr.get("long_name").toString());
                            address.setCountryCode(addr.get("short_name").toString());
                        }
                        if (typesOfAddr.get(0).toString().equals("locality")) {
                            address.setLocality(addr.get("long_name").toString());
                        }
                        if (typesOfAddr.get(0).toString().equals("postal_code")) {
                            address.setPostalCode(addr.get("long_name").toString());
                        }
                    }
                }
            }
        } catch (Exception ex) {ex.printStackTrace();}

        return address;
    }


    /**
     * Parameters are untyped: [0] Double latitude, [1] Double longitude, [2] String language. A
     * wrong type throws ClassCastException, which is logged here and gives null.
     */
    private class GeoCoderTask extends AsyncTask<Object, Void, Address> {

        Address address;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Address doInBackground(Object... params) {
            address = null;
            try {
                Log.i(
                        "FourSquareSampleApp",
                        "Retrieving places at "
                );

                // Casts rely on getLocationInfo2 passing boxed values in this order.
                address = fetchFromApi((Double)params[0], (Double)params[1], (String)params[2]);
                return address;
            } catch (Exception ex) {
                Log.e("FourSquareSampleApp", "Error retrieving venues", ex);
            }
            return address;
        }

        @Override
        protected void onPostExecute(Address result) {
        }
    }


}
