/*
 * Plain data holder for one place, with getters and setters that do no checks, so any field stays
 * null or zero until it is set. getLocation turns the place into an Android Location.
 */
package com.galvanor.muslimtaqvim.apis.google.api;

import android.location.Location;

/**
 * A place of the web places service: found near the user, or sent to it as a new place.
 */
public class Place {
	private String id;
	private String name;
	private String icon;
	private String vicinity;
	private String type;
	private double latitude;
	private double longitude;
	private float accuracy;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Address of the type's icon image. */
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getVicinity() {
		return vicinity;
	}

	public void setVicinity(String vicinity) {
		this.vicinity = vicinity;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public Location getLocation() {
		// The place's name is passed as the Location's provider string. Only latitude and
		// longitude are copied, so accuracy and the other fields are left out, and each call
		// builds a new Location.
		Location location = new Location(name);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}
}
