package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models;

import java.io.Serializable;

/**
 * One branch of a partner in the locations dialog of the partner details page: its address, its
 * coordinates (opened in a map when tapped) and its distance in km from the searched place.
 */
public class PartnerDescrLocationModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String locationAddress = "";
	private double latitude;
	private double longitude;
	private double distance;

	public String getLocationAddress() {
		return locationAddress;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getDistance() {
		return distance;
	}
}
