package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.models;

import java.io.Serializable;

/**
 * A sub-location of the chosen partner ({"id", "locationAddress"}), offered in the location
 * spinner of the services screen. "Lab@Home" (or any "@Home" address) means the partner comes
 * to the patient's address. Serializable, because it travels to the date and booking screens as
 * the extra "locationModel"; its id is sent with the booking.
 */
public class PartnerLocationModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String locationAddress = "";

	public int getId() {
		return id;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}
}
